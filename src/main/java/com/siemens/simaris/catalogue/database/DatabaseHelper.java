package com.siemens.simaris.catalogue.database;

import Configurator.DataServices.Enums.CSID;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseHelper extends SQLiteOpenHelper{

	private static final String DB_ARCHIV = "devices.zip"; 
    
    private static final String DB_NAME = "devices.db3";
    
    private static CSID sCurrentSID = null;

    
    /** Static Functions ***/
    public static void changeCountryLang(String language, String country){
	    CSID currentSid = CSID.getSID(language, country);
	    // Only a change of language ID replaces the API in DatabaseAPI.
	    if(sCurrentSID != currentSid){
	    	sCurrentSID = currentSid;
	    	DatabaseAPI.setSID(sCurrentSID);
	    }
    }
    
    public static void init(Context context, String language, String country){
    	CSID currentSid = CSID.getSID(language, country);
	    // The constructor does all the work; the helper object itself is not kept. A new one is
	    // made only when no connection is open or the language changed.
	    if(DatabaseAPI.getDatabase() == null || currentSid != sCurrentSID){
	    	sCurrentSID = currentSid;
	    	new DatabaseHelper(context, sCurrentSID);	
	    }
    }
    
	public static void finish(){
		DatabaseAPI.finish();
	}

    /** Create a new Database Extractor; Extract from Assets **/
    public DatabaseHelper(Context context, CSID sID) {
        // Version 1 with empty onCreate/onUpgrade: the schema comes from the archive, never from
        // this helper.
        super(context, DB_NAME , null, 1);
        initDatabase(context, sID);
    }

    /** Extract the database from the assets if it is newer and open it **/
    private boolean initDatabase(Context context, CSID sID) {
    	
    	String databasePath = context.getDatabasePath(DB_NAME).getPath();
    	
    	
		SQLiteDatabase database = null;
		
		/** Open the existing database **/
		try { 
			// The existing database is opened first so it stays in use if the archive cannot be
			// read. Failures are ignored here.
			database = getReadableDatabase();

		} catch (Throwable t) {
			
		} 
		
        ZipInputStream zipIn = null;
        
        try {
		
			/** AssetManaging like a Resource-Projekt **/
            zipIn = new ZipInputStream(context.getAssets().open(DB_ARCHIV));

            /** Copy databasefile from assets if the archive entry is newer than the last copy **/
            if (zipIn.available() == 1) {

            	ZipEntry zipEntry = zipIn.getNextEntry();
            	
            	/** check for change of the file on asset folder **/
            	FileOutputStream out = null;
            	boolean bDoCopy = true;
            	// Only the first archive entry is considered, and it is copied only if it is named
            	// devices.db3.
            	if(zipEntry.getName().equals(DB_NAME)){
            		long zipEntryTime = zipEntry.getTime(); 
            	
	            	File databaseFile = new File(databasePath);
		            	
	            	File timeFile = new File(context.getFilesDir(), "time.txt");
		            	
	            	// -1 forces a copy when either the timestamp file or the database file is
	            	// missing.
	            	long tempMillis = -1;
		            	
	            	if(timeFile.exists() && databaseFile.exists()){
	            		BufferedReader timeReader = new BufferedReader(new FileReader(timeFile));
	            		try{
	            			tempMillis = Long.parseLong(timeReader.readLine());
	            		}catch (NumberFormatException e) {
	            		}finally{
	            			timeReader.close();
	            		}
	            	}
	            	
	            	
	            	// Copy only when the archive entry is newer than the time recorded at the last
	            	// copy.
	            	bDoCopy = tempMillis < zipEntryTime;

            		if(bDoCopy){	            		
	            		/*** Close the opened database connection before overwriting ***/
	            		if(database!=null){
	            			database.close();
	            			database = null;
	            		}
	            		
	            		File tempFile = new File(databasePath + ".tmp");

	            		/** Check that the database file can be opened ***/            		
						SQLiteDatabase  db = null;
						try {
							db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
						} catch (RuntimeException e) {
							// A damaged file is replaced by the copy below.
						}
						{
							try {
								if(db!=null) db.close();
							} catch (Exception e) {
							}
						
		            		out = new FileOutputStream(tempFile);
		
							byte[] buffer = new byte[1024];
							int len;
							// Copies the decompressed entry in 1 KB chunks until the end of the
							// entry.
							while((len = zipIn.read(buffer)) > 0){
								out.write(buffer, 0, len);
							}
							out.flush();
							out.close();
							
							if(tempFile.renameTo(databaseFile)){
								try{
									// The entry time is recorded after the database file was replaced.
									BufferedWriter writerTime = new BufferedWriter(new FileWriter(timeFile));
									writerTime.write(String.valueOf(zipEntryTime));
									writerTime.newLine();
									
									writerTime.flush();
									writerTime.close();
								}catch (Exception e) {
								}
							}
						
							database = getReadableDatabase();
						}
            		}
            	}
            }

        } catch (IOException e) {
            /** Keep the database connection opened before **/
        }
        finally {
            try {
                if(zipIn != null)
                    zipIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		
		// If nothing is open yet, it tries once more. If this also fails, init receives null and
		// returns false.
		if(database == null ){
			try { 
				database = getReadableDatabase();
			} catch (Throwable t) {
			
			} 
		}
		
		// The constructor discards this result, so callers see the outcome only through
		// DatabaseAPI.getDatabase.
		return DatabaseAPI.init(database, sID);
    }


    /**
     * Create application's database.
     */
    public void onCreate(SQLiteDatabase db) {

    }
    
    /**
     * Upgrade application's database.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
}
