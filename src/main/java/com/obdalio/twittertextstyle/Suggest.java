package com.obdalio.twittertextstyle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes a tap on the given image open the maker's other apps (More).
 */
public class Suggest {

    public Suggest(final Activity activity, ImageView image) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, More.class));
            }
        });
    }
}
