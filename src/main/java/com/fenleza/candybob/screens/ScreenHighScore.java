/*
 * Lists DataController's profile history in a ListView, one row per profile, showing its name, its
 * score and an avatar. The adapter keeps the list it was given and reads it again on each getCount
 * and getView call.
 */
package com.fenleza.candybob.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleza.candybob.DataController;
import com.fenleza.candybob.R;

import java.util.ArrayList;

public class ScreenHighScore extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load layout
		setContentView(R.layout.highscores_layout);

	    ListView list = (ListView) findViewById(R.id.listHighscores);
        list.setAdapter(new HighscoreListAdapter(this, DataController.getInstance().getHistory()));
	}

	private static class HighscoreListAdapter extends BaseAdapter {
		/**
		 * Avatars go by row position and repeat every five rows, so row 7 gets 7 % 5 = 2, the
		 * third avatar, whoever the player is.
		 */
		private static final int[] mAvatars = 
				new int[] {	
							R.drawable.avatar_01,
							R.drawable.avatar_02,
							R.drawable.avatar_03,
							R.drawable.avatar_04,
							R.drawable.avatar_05,
							};
		
		private ArrayList<DataController.PlayerProfile> data;
      
		private LayoutInflater inflater = null;
      
		public HighscoreListAdapter(Activity a, ArrayList<DataController.PlayerProfile> d) {
			// The list is stored as given, not copied, so changes made to it show up when the view
			// next refreshes.
			data = d;
			inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
      
		public int getCount() {
			return data.size();
		}
      
		public Object getItem(int position) {
			return data.get(position);
		}
      
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}
      
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
          
			// A recycled row is reused as it is, and a new one is inflated only when none is
			// offered.
			if (convertView == null)
				vi = inflater.inflate(R.layout.higscore_list_item, null);
          
			TextView highscorePlayerName = (TextView) vi.findViewById(R.id.highscorePlayerName);		// player name
			TextView highscoreReached = (TextView) vi.findViewById(R.id.highscoreReached); 				// score
			ImageView imgView = (ImageView) vi.findViewById(R.id.highscoreAvatarImage); 				// avatar image
			
			DataController.PlayerProfile playerProfile = data.get(position);
          
			// Setting all values in listview
			if (playerProfile != null) {
				highscorePlayerName.setText(playerProfile.getName());
				// Joining with an empty string turns the score into text, so setText gets a string
				// and not a number that TextView would read as a resource id.
				highscoreReached.setText("" + playerProfile.getHighscore());
			}

			imgView.setBackgroundResource(mAvatars[position % mAvatars.length]);
          
			return vi;
		}
	}
}
