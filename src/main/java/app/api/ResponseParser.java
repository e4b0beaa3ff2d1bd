package app.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.GsonUtils;

/**
 * Reads the back end's reply text into an HttpResponse, and the session id out of a login or
 * register reply.
 */
public class ResponseParser {

    /**
     * A reply that is not a JSON object becomes a failure with CODE_PARSE_ERROR and the given
     * message.
     */
    public static HttpResponse parseResponse(String body, String parseErrorMessage) {
        HttpResponse response = new HttpResponse();
        try {
            JSONObject json = new JSONObject(body);
            response.code = json.optInt("code", HttpResponse.CODE_PARSE_ERROR);
            response.message = json.optString("message", "");
            Object data = json.opt("data");
            response.data = data == null || data == JSONObject.NULL ? "" : data.toString();
            response.imageUrl = json.optString("image_url", "");
        } catch (JSONException e) {
            response.code = HttpResponse.CODE_PARSE_ERROR;
            response.message = parseErrorMessage;
        }
        return response;
    }

    /** The session_id of a login, register or password reply's data. */
    public static String getSessionId(String data) {
        return GsonUtils.getJsonString(data, "session_id");
    }
}
