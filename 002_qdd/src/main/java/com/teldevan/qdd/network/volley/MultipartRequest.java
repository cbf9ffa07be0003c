/*
 * Builds the whole upload body in memory when Volley asks for it: a text part for each non-null
 * param, then a part for each readable file, all sharing one boundary and closed by the final
 * boundary line. parseNetworkResponse decodes the reply as text; deliverResponse turns it into an
 * object of the given class with Gson and hands it to the listener. Transport errors go to
 * responseError and parse failures to responseParseError.
 */
package com.teldevan.qdd.network.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.teldevan.qdd.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs multipart/form-data: each param as a text part and each file as a part named fileField.
 * The answer is parsed with Gson into the given class and handed to the ResponseListener, as
 * GsonRequest does.
 */
public class MultipartRequest<T> extends Request<String> {
    private static final String CHARSET = "UTF-8";
    private final Gson gson = new Gson();
    /**
     * Time-based so it differs per request; the boundary must not occur inside any part, and this
     * one field feeds both the Content-Type header and every delimiter in getBody.
     */
    private final String mBoundary = "----qdd" + System.currentTimeMillis();
    private final ResponseListener mListener;
    private final String mFileField;
    private final File[] mFiles;
    private final HashMap<String, Object> mParams;
    private final Class<T> mClass;

    public MultipartRequest(String url, final ResponseListener listener, String fileField, File[] files,
                            HashMap<String, Object> params, Class<T> cls) {
        // Volley errors are logged, then forwarded to the same listener that receives parsed
        // results.
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.d("response error " + volleyError.getMessage());
                listener.responseError(volleyError);
            }
        });
        mListener = listener;
        mFileField = fileField;
        // A null array becomes empty, so getBody can loop without a null check and sends params
        // only.
        mFiles = files == null ? new File[0] : files;
        mParams = params;
        mClass = cls;
        // An upload is not sent twice.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
    }

    public MultipartRequest(String url, ResponseListener listener, String fileField, File file,
                            HashMap<String, Object> params, Class<T> cls) {
        // A null file gives a one-element array holding null, which getBody skips, so the request
        // carries params only.
        this(url, listener, fileField, new File[]{file}, params, cls);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                // HashMap iteration order is not fixed, so text parts may come in any order; each
                // value is written through its toString.
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // For params {"uid": 7} this part is the delimiter line, the
                    // Content-Disposition line with name="uid", an empty line, then 7 and CRLF.
                    write(body, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            for (File file : mFiles) {
                // Null entries, missing paths and directories are left out rather than failing the
                // upload.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Guessed from the file name alone, not its bytes; a name the lookup does not know
                // gives null, and so application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(body, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + mFileField + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // Each file's bytes end with CRLF before the next delimiter starts.
                write(body, "\r\n");
            }
            // The trailing "--" ends the body and is written even when no part was written.
            write(body, "--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // A file that cannot be opened or read after the isFile check lands here, so no
            // partial body is returned.
            throw new IllegalStateException("cannot build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(CHARSET);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header, with Volley's default
            // when none is named.
            parsed = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the named one is unsupported.
            parsed = new String(networkResponse.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(String s) {
        LogUtil.stageLogByD("response", s);
        try {
            // Parsing happens here, on delivery, so the Request stays typed as String while the
            // listener gets an instance of mClass.
            mListener.response(gson.fromJson(s, mClass));
        } catch (Exception e) {
            LogUtil.e("response error", "Gsonparse Exception");
            // Any exception from parsing or from response() itself reports the raw text and the
            // tag; with no tag set, the tag arrives as the string "null".
            mListener.responseParseError(s, String.valueOf(getTag()));
            e.printStackTrace();
        }
    }
}
