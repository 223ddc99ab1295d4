/*
 * Adapter that turns a list of Apppojo items into list rows. Each row layout is inflated once and
 * then reused. The row's text shows the item's name, and Picasso loads the item's image address
 * into the row's thumbnail.
 */
package appdata;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obdalio.twittertextstyle.R;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {

	Context context;
	private ArrayList<Apppojo> items;
	String urlstring;
	ImageView thumbnailView;

	public AppAdapter(ArrayList<Apppojo> data, Context ctx) {
		this.items = data;
		this.context = ctx;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// convertView is a recycled row handed back by the list, or null when none is free; the
		// layout is inflated only in that case.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.app_listview_structure, null);
		}
		// The field is overwritten on every call, so it only ever points at the row built most
		// recently.
		thumbnailView = v.findViewById(R.id.imageView1);

		TextView nameView = v.findViewById(R.id.textView1);
		Apppojo app = items.get(position);

		// Concatenating with "" turns a null name into the text "null" instead of passing null to
		// setText.
		nameView.setText("" + app.name);


		urlstring = app.image;
		Log.e("", "URL" + urlstring);


		Picasso.with(context)
				.load(Uri.parse(urlstring))
				.into(thumbnailView);

		return v;
	}

}
