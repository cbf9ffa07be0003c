/* Part of the backend stand-in (see Backend): the daily sign-in. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class Sign {
    private Sign() {
    }

    /** home_registration_index: signs the user in for today once, adds the day's points, shows the month. */
    static void register(final Backend b) {
        b.on("home_registration_index", req -> {
            JsonObject user = req.user();
            if (!user.has("signed")) {
                user.add("signed", new JsonArray());
            }
            if (!signedToday(user)) {
                user.getAsJsonArray("signed").add(day(LocalDate.now()));
                int k = thisMonth(user).size();
                user.addProperty("integral", String.valueOf(Integer.parseInt(user.get("integral").getAsString()) + points(k)));
            }
            List<String> month = thisMonth(user);
            int extra = 0;
            for (int k = 1; k <= month.size(); k++) {
                extra += points(k) - BASE;
            }
            JsonObject out = new JsonObject();
            out.addProperty("license", b.img("avatar_" + user.get("id").getAsString()));
            out.addProperty("username", user.get("username").getAsString());
            out.addProperty("integral", user.get("integral").getAsString());
            out.addProperty("today_get_integral", String.valueOf(points(month.indexOf(day(LocalDate.now())) + 1)));
            out.addProperty("month_times", String.valueOf(month.size()));
            out.addProperty("month_extra_integral", String.valueOf(extra));
            out.add("registration_days", Backend.GSON.toJsonTree(month));
            out.addProperty("other_integral_url", b.url() + "/h5/other_integral");
            out.addProperty("activity_lucky_big_turntable_url", b.url() + "/h5/lucky_turntable");
            return out;
        });
    }

    private static final int BASE = 5;

    /** The k-th sign-in of a month earns 5 points, and every 5th of them up to the 30th 2k more. */
    static int points(int k) {
        return BASE + (k % 5 == 0 && k <= 30 ? 2 * k : 0);
    }

    /** The user's signed days of the current month, in order. */
    static List<String> thisMonth(JsonObject user) {
        LocalDate now = LocalDate.now();
        String prefix = now.getYear() + "-" + now.getMonthValue() + "-";
        List<String> out = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("signed")) {
            if (e.getAsString().startsWith(prefix)) {
                out.add(e.getAsString());
            }
        }
        out.sort((x, y) -> Integer.parseInt(x.substring(prefix.length())) - Integer.parseInt(y.substring(prefix.length())));
        return out;
    }

    /** Days are kept as "yyyy-M-d", the form the sign-in calendar reads. */
    static String day(LocalDate date) {
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    static boolean signedToday(JsonObject user) {
        String today = day(LocalDate.now());
        for (JsonElement e : user.getAsJsonArray("signed")) {
            if (e.getAsString().equals(today)) {
                return true;
            }
        }
        return false;
    }
}
