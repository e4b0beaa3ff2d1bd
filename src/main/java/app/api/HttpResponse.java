package app.api;

/**
 * The back end's answer to one request, as ResponseParser reads it from the reply
 * {"code": 200, "message": "...", "data": {...}, "image_url": "..."}. A request that fails before
 * any reply reaches the listener as a failure too, with code CODE_NETWORK_ERROR.
 */
public class HttpResponse {
    public static final int CODE_SUCCESS = 200;
    /** Set by the app itself: no network, or no reply from the server. */
    public static final int CODE_NETWORK_ERROR = 4;
    /** Set by the app itself: the reply could not be read. */
    public static final int CODE_PARSE_ERROR = 5;
    /** The server's warning, shown as a dialog. */
    public static final int CODE_WARNING = 600;
    /** The server asks for the same request again. */
    public static final int CODE_RETRY = 601;
    /** A member card password was wrong. */
    public static final int CODE_PASSWORD_ERROR = 602;
    /** The back end is being upgraded; data holds service_update_time, message what to show. */
    public static final int CODE_SERVICE_UPDATE = 503;

    public int code;
    public String message = "";
    /** The reply's "data" member as JSON text ("" when there is none). */
    public String data = "";
    /** The picture-code address that comes with a request for a picture code (code 868). */
    public String imageUrl = "";

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
