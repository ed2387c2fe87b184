package com.norvirex.norvirex;

import android.app.Application;
import android.content.Context;

import app.db.scoring.MatchDataStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.model.User;

/**
 * TEMP (h5store) stand-in for the Application, which is the integrator's: only the members the
 * scoring store calls. As in the real one, onCreate sets the instance and the store, and the
 * current user is the "current_user" JSON saved in the preferences.
 */
public class NorviRex extends Application {
	public static NorviRex instance;
	public static MatchDataStore appDataManager;
	public User currentUser;

	public NorviRex() {
		instance = this;
	}

	public static NorviRex getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			appDataManager = new MatchDataStore(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public User getCurrentUser() {
		if (currentUser == null) {
			String raw = getSharedPreferences("norvirex_prefs", Context.MODE_PRIVATE).getString("current_user", "");
			if (raw.trim().length() == 0)
				return null;
			currentUser = User.fromJson(new Gson().fromJson(raw, JsonObject.class));
		}
		return currentUser;
	}
}
