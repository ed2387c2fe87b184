/*
 * Spinner adapter that shows each player's name, using one row layout for both the closed view and
 * the drop-down rows.
 */
package app.match.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.PlayerDataItem;
import com.norvirex.merhi.R;

import java.util.ArrayList;

public class PlayerSpinnerAdapter extends ArrayAdapter<PlayerDataItem> {
    public ArrayList<PlayerDataItem> players = new ArrayList<>();

    public LayoutInflater inflater;

    public PlayerSpinnerAdapter(Context context, int textViewResourceId, ArrayList<PlayerDataItem> objects) {
        // The superclass and players each get their own copy of objects; getCount reads players
        // while getItem reads the superclass list, so both must change together.
        super(context, textViewResourceId, new ArrayList<>(objects));
        players.addAll(objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createPlayerView(convertView, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createPlayerView(convertView, position);
    }

    public final View createPlayerView(View convertView, int position) {
        PlayerDataItem player = getItem(position);

        // A fresh row is inflated on every call rather than reusing convertView.
        View playerView = inflater.inflate(R.layout.raw_spinner_item_chart, null);
        TextView textView = playerView.findViewById(android.R.id.text1);

        textView.setText(player.getPlayerName());
        return playerView;
    }

    @Override
    public int getCount() {
        return players.size();
    }
}
