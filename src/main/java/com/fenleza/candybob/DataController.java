/*
 * Keeps a current player profile and a history of finished profiles in one lazily created
 * singleton, persisting the whole object by Java serialization to a private app file. The
 * constructor loads that file through the application instance, so CandyBobApplication must
 * already exist when getInstance is first called. If reading fails with an I/O error, three
 * default profiles are added to history and written back at once. saveProfileInHistory moves the
 * current profile into history, clears it and saves; getHistory returns a copy sorted by
 * descending highscore.
 */
package com.fenleza.candybob;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// handle load,save game data
public class DataController implements Serializable{

	private static final long serialVersionUID = 2754139427852170221L;
	// The name of saved file
	public static final String STORAGE = "game_storage";
	
	private PlayerProfile mCurrentProfile;
	private ArrayList<PlayerProfile> mProfilesHistory = new ArrayList<PlayerProfile>(); 
	public final static String KEY_NAME = "NAME";
	public final static String KEY_LEVEL= "LEVEL";
	public final static String KEY_HIGHSCORE = "HIGHSCORE";

	public class PlayerProfile implements Serializable{

		private static final long serialVersionUID = -4424486082937076158L;
		private int mHighscore;
		private int mLevel;
		private int mSubLevel;
		private String mName;
		
		private PlayerProfile(){		
		
		}
		
		private void setName(String name){
			mName = name;
		}
		
		public void setHighscore(int highscore){
			mHighscore = highscore;
		}
		
		public void setLevel(int level, int subLevel){
			mLevel = level;
			mSubLevel = subLevel;
		}

		public int getHighscore(){
			return mHighscore;
		}
		
		public int getLevel(){
			return mLevel;
		}

		public int getSubLevel(){
			return mSubLevel;
		}
		
		public String getName(){
			return mName;
		}
	}
	
	private static class Holder {
		/**
		 * Built on the first getInstance call by JVM class initialization, which runs the loading
		 * constructor once.
		 */
		public static DataController instance = new DataController();
	}

	public boolean hasProgress(){
		return mCurrentProfile != null;
	}
	
	/**
	 * Unlike createProfile, keeps an existing profile's highscore and level and only renames it.
	 */
	public void modifyCurrentProfile(String name){
		if (mCurrentProfile == null){
			mCurrentProfile = new PlayerProfile();
		} 
		
		mCurrentProfile.setName(name);
	}
	
	public void createProfile(String name){
		mCurrentProfile = new PlayerProfile();
		mCurrentProfile.setName(name);
	}
	
	public void saveProfileInHistory(){
		// The current profile is cleared after being added, so hasProgress returns false until a
		// new profile is made.
		mProfilesHistory.add(mCurrentProfile);
		mCurrentProfile = null;
		saveDataInStorage();
		System.out.println("YOYO: SAVED !!!!!!!");
	}
	
	// save data into internal storage as java Serializable object
	public void saveDataInStorage(){
		 ObjectOutput out = null;
		  try {
			  // Mode 0 opens the file as private and overwrites it; writing this serializes the
			  // current profile and the full history together.
			  out = new ObjectOutputStream(new BufferedOutputStream(CandyBobApplication.getInstance().openFileOutput(STORAGE, 0)));
			  out.writeObject(this);
		  } catch (IOException ex){
			  
		  } finally {
		      if (out != null) {
		        try {
		          out.close();
		        } catch (IOException ex) {
		          ex.printStackTrace();
		        }
			  }
		  }
	}

	// load data from internal storage as java Serializable object
	private void loadDataFromStorage(Context context){
		  ObjectInputStream input = null;
		  try {
		    input = new ObjectInputStream(context.openFileInput(STORAGE));
		    DataController loadedData = (DataController)input.readObject();
		    mCurrentProfile = loadedData.mCurrentProfile;
		    mProfilesHistory = loadedData.mProfilesHistory;
		  } catch (ClassNotFoundException cnfe){
			  	Holder.instance = null;
		  	} catch (IOException ioe){
		    // do in case no data saved
		    for (int i = 1; i <= 3; i++){
		    	   PlayerProfile p = new PlayerProfile();
		    	   p.setName("Bob"); 
		    	   // Defaults are named Bob with highscores (i + 1) * 900, so 1800, 2700 and 3600.
		    	   p.setHighscore((i + 1) * 900);
		    	   mProfilesHistory.add(p);   	
		    }
		    	
		    saveDataInStorage();
		    ioe.printStackTrace();
		  } finally {
		    if (input != null) {
		      try {
		        input.close();
		      } catch (IOException ex) {
		        // ignore close exception
		      }
		    }
		  }
	}
	
	public PlayerProfile getCurrentProfile(){
		return mCurrentProfile;
	}

	public ArrayList<PlayerProfile> getHistory(){
		// Sorting a copy leaves the stored history in insertion order for later saves.
		ArrayList<PlayerProfile> listToReturn = new ArrayList<PlayerProfile>(mProfilesHistory);	
	  	Collections.sort(listToReturn, new PlayerComparator());  
	    
	    return listToReturn;
	}
	
	private static class PlayerComparator implements Comparator<PlayerProfile> {
	    @Override
	    public int compare(PlayerProfile hs1, PlayerProfile hs2) {
	        // Negating the difference orders higher scores first, e.g. 3600 before 2700.
	        return (hs1.getHighscore() - hs2.getHighscore()) * -1;
	    }
	}
	
		private DataController() {
			loadDataFromStorage(CandyBobApplication.getInstance());
		}
		
	
	public static DataController getInstance() {
		return Holder.instance;
	}
	
}
