/*
 * The constructor itself queues the POST on PAds's request queue, so building the object starts
 * the fetch. On an answer, the whole "json" array is parsed into Apppojo objects before
 * AppDatabase is touched, and the parsed list is then written in one replace. An error answer
 * writes nothing.
 */
package appdata;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdalio.twittertextstyle.PAds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the maker's app list from the ads service as soon as it is made, and replaces the rows
 * of AppDatabase with the answer. isLoaded turns true when the fetch ends, answered or not.
 */
public class SyncAppdata {
	/**
	 * Starts false and only ever becomes true; nothing resets it.
	 */
	private boolean loaded = false;

	public SyncAppdata(final Context context) {
		StringRequest request = new StringRequest(Request.Method.POST, PAds.serviceUrl("more_apps.php"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Expects an object whose "json" key holds objects with NO, NAME, LINK and
					// IMAGE strings. A missing key throws JSONException, which is caught below
					// before any row is replaced.
					JSONArray jarray = new JSONObject(response).getJSONArray("json");
					ArrayList<Apppojo> apps = new ArrayList<Apppojo>();
					for (int i = 0; i < jarray.length(); i++) {
						Apppojo app = new Apppojo();
						app.no = jarray.getJSONObject(i).getString("NO");
						app.name = jarray.getJSONObject(i).getString("NAME");
						app.link = jarray.getJSONObject(i).getString("LINK");
						app.image = jarray.getJSONObject(i).getString("IMAGE");
						apps.add(app);
					}
					// Opened only after every entry parsed, so one bad entry leaves the stored
					// list as it was.
					AppDatabase db = new AppDatabase(context);
					db.open();
					db.replaceAll(apps);
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try, so a failed parse or write still marks the sync as ended.
				loaded = true;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loaded = true;
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				final Map<String, String> params = new HashMap<>();
				// The only form field sent: the app's own package name, under PACKAGE.
				params.put("PACKAGE", context.getPackageName());
				return params;
			}
		};
		PAds.requestQueue(context).add(request);
	}

	public boolean isLoaded() {
		return loaded;
	}
}
