/*
 * A Volley request that POSTs a multipart body built with the Apache HttpMime MultipartEntity and
 * delivers the response as a UTF-8 string. The constructor copies the given parts into the entity
 * once. getBody serialises that entity, and getBodyContentType reports the entity's own content
 * type. Because both come from the same entity, the boundary in the header matches the body.
 */
package tw.net.galtedor.v10.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;

public class MultipartRequest extends Request<String> {

    public MultipartEntity entity = new MultipartEntity();

    public final Response.Listener<String> listener;

    /**
     * Parts are read only during construction, so changes to this map afterwards do not reach the
     * body.
     */
    public final Map<String, AbstractContentBody> parts;

    /**
     * Creates a new POST request.
     *
     * @param url           URL to fetch the string at
     * @param errorListener Error listener, or null to ignore errors
     * @param listener      Listener to receive the String response
     * @param parts         Parts added to the multipart entity
     */
    public MultipartRequest(String url,
                            Response.ErrorListener errorListener,
                            Response.Listener<String> listener,
                            Map<String, AbstractContentBody> parts) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.parts = parts;
        // This must run after parts is assigned, since addPartsToEntity iterates that field.
        addPartsToEntity();
    }

    public final void addPartsToEntity() {
        for (Map.Entry<String, AbstractContentBody> e : parts.entrySet())
            entity.addPart(e.getKey(), e.getValue());
    }

    @Override
    public byte[] getBody() {
        // The entity is serialised afresh into memory on each call, so the whole body is held as a
        // byte array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // Rethrown unchecked because Volley's getBody signature does not allow an IOException
            // to propagate.
            throw new IllegalStateException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    public void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers declare. The
            // catch below cannot trigger, since UTF-8 support is guaranteed by Java.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        // The content type carries the multipart boundary, which must be taken from the same
        // entity that getBody writes.
        return entity.getContentType().getValue();
    }

}
