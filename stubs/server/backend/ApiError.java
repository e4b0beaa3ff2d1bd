// Stand-in for the cinema chain's API server: an error answer (code and message) to one request.
package backend;

import com.google.gson.JsonElement;

public class ApiError extends Exception {
    public final int code;
    public JsonElement data;
    /** The address of a new picture code, when the request needs one. */
    public String imageUrl;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
