/*
 * Posts a behaviour-log JSON object to the server and blocks the calling thread until the reply
 * arrives, reporting success as a boolean. The Volley request uses one RequestFuture as both its
 * success and error listener. future.get() therefore returns the parsed response or throws
 * ExecutionException wrapping the Volley error.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;

public class BehaviorLogV2Api {
    public final Context context;

    
    public BehaviorLogV2Api(Context context)
    {
        this.context = context;
    }

    public boolean sendLog(JSONObject parameter)
    {
        L.d();
        // The future is passed twice below, as Response.Listener and as ErrorListener, so both
        // outcomes complete it.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest (Request.Method.POST,
                                                                  ApiURL.POST_BEHAVIOR_LOG_V2_URL,
                                                                  parameter,
                                                                  future,
                                                                  future);

        VolleyController.getInstance(context).addToRequestQueue(jsonObjRequest);

        try {
            // get() has no timeout, so the call waits until Volley completes the future. A network
            // failure surfaces here as ExecutionException.
            JSONObject response = future.get(); // this will block

            L.d(response.toString());

            // optInt falls back to -1 when "result" is missing or not numeric, which reaches
            // default and returns false. Only 0 yields true.
            int result = response.optInt("result", -1);
            L.d("result = " + result);
            switch (result) {
                // 成功
                case 0 :
                    L.d("成功");
                    return true;

                // 例外狀況
                case 1 :
                    L.d("例外狀況");
                    return false;

                // 參數不完整
                case 2 :
                    L.d("參數不完整");
                    return false;

                default:
                    return false;
            }

        } catch (InterruptedException e) {
            L.e(e);
        } catch (ExecutionException e) {
            L.e(e);
        }

        // Reached only after one of the caught exceptions, so any failure reads as false.
        return false;
    }
}
