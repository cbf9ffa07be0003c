/* Part of the backend stand-in (see Backend): the daily sign-in. */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class Sign {
    private Sign() {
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
