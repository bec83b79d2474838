/*
 * Creates and migrates the app's SQLite database through Android's SQLiteOpenHelper. Every SQL
 * statement comes from TextCodec.decryptText, either held in the static sqlScript fields or
 * decoded inline where it is used. The helper declares schema version 47. The framework calls
 * onCreate for a database that does not exist yet and onUpgrade when the stored version is lower,
 * then records 47. Both paths run statements one after another and print any exception instead of
 * passing it on, so opening the database still succeeds when a statement fails.
 */
package app.draft.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.text.TextCodec;

import app.util3.AppPreferences;

/**
 * Callers get the database through the inherited getReadableDatabase or getWritableDatabase. Those
 * calls are what trigger onCreate or onUpgrade, so constructing the helper runs no SQL.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The sqlScript fields are decoded once, when the class is initialized. onCreate runs several
     * of them, and onUpgrade reuses sqlScript25, 26, 27 and 16, so editing one of those four
     * changes fresh installs and upgrades alike.
     */
    public static final String sqlScript1 = TextCodec.decryptText("");

    public static final String sqlScript2 = TextCodec.decryptText(
            ""
    );
    public static final String sqlScript3 = TextCodec.decryptText("");
    public static final String sqlScript4 = TextCodec.decryptText(
            ""
    );
    public static final String sqlScript5 = TextCodec.decryptText("");
    public static final String sqlScript6 = TextCodec.decryptText(
            ""
    );
    public static final String sqlScript7 = TextCodec.decryptText("");
    public static final String sqlScript8 = TextCodec.decryptText("");
    public static final String sqlScript9 = TextCodec.decryptText("");
    public static final String sqlScript10 = TextCodec.decryptText("");
    public static final String sqlScript11 = TextCodec.decryptText("");
    public static final String sqlScript12 = TextCodec.decryptText("");
    public static final String sqlScript13 = TextCodec.decryptText("");
    public static final String sqlScript14 = TextCodec.decryptText("");
    public static final String sqlScript15 = TextCodec.decryptText("");
    public static final String sqlScript16 = TextCodec.decryptText("");
    public static final String sqlScript17 = TextCodec.decryptText("");
    public static final String sqlScript18 = TextCodec.decryptText("");
    public static final String sqlScript19 = TextCodec.decryptText("");
    public static final String sqlScript20 = TextCodec.decryptText("");
    public static final String sqlScript21 = TextCodec.decryptText("");
    public static final String sqlScript22 = TextCodec.decryptText("");
    public static final String sqlScript23 = TextCodec.decryptText("");
    public static final String sqlScript24 = TextCodec.decryptText("");
    public static final String sqlScript25 = TextCodec.decryptText("");
    public static final String sqlScript26 = TextCodec.decryptText("");
    public static final String sqlScript27 = TextCodec.decryptText("");


    /**
     * A null cursor factory gives the default cursor type, and the database name is decoded the
     * same way as the statements.
     */
    public DatabaseHelper(Context context) {
		// The version 47 must match the highest case in onUpgrade. For example, opening a version
		// 44 database runs cases 45, 46 and 47 in that order before the framework stores 47.
		// Raising this number without adding a case leaves the new version with no step.
		super(context, TextCodec.decryptText(""), null, 47);
	}

	/**
	 * Builds the whole schema for a new install in one pass; a fresh database never goes through
	 * onUpgrade, so this sequence alone must produce what version 47 expects.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The order is fixed: sqlScript17, 18, 21, 22, 19, 24, 23, 25, 26, 27, then 16, and any
		// statement that relies on an object made by an earlier one must stay after it. One try
		// covers all eleven calls, so the first failure ends the sequence and the later statements
		// never run.
		try {
			db.execSQL(sqlScript17);
			db.execSQL(sqlScript18);
			db.execSQL(sqlScript21);
			db.execSQL(sqlScript22);
			db.execSQL(sqlScript19);
			db.execSQL(sqlScript24);
			db.execSQL(sqlScript23);
			db.execSQL(sqlScript25);
			db.execSQL(sqlScript26);
			db.execSQL(sqlScript27);
			db.execSQL(sqlScript16);
		} 

		catch(Exception e) 
		{
			// The exception is only printed. Because onCreate then returns normally, the framework
			// still commits and records version 47 for whatever part of the schema was built.
			e.printStackTrace();
		}
	}

	/**
	 * Runs one step per version from oldVersion+1 through newVersion in ascending order, so a
	 * database several versions behind replays every intermediate step in turn.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// apply every schema step after the old version; a failing step is logged and skipped
		for(int x = oldVersion+1; 
			x<=newVersion; x++)
		{
			// A version with no matching case, such as 37, runs nothing and the loop moves on. For
			// example, upgrading from 35 to 47 runs 36, skips 37, then runs 38 through 47.
			switch(x)
			{
			// Each case has its own try, so a failure ends only the remaining statements of that
			// version and the next version still runs. Since the new version number is stored
			// after the loop finishes, a step that failed is not attempted again on a later open.
			case 2:try{
				db.execSQL(sqlScript25);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 3: try{
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 4:try{
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			// Statements inside a case run top to bottom and stop at the first exception. If
			// sqlScript26 throws, the two inline statements after it are skipped for this version.
			case 5:try{
				db.execSQL(sqlScript26);
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 6:try{
				db.execSQL(TextCodec.decryptText(""));				
				db.execSQL(TextCodec.decryptText(""));

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 7:try{
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 8: try{

				db.execSQL(TextCodec.decryptText(""));				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 9:
				try{

				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
				// sqlScript27 is also run by onCreate, so a database upgraded through version 10
				// and a freshly created one both receive it.
				case 10: try{
				db.execSQL(sqlScript27);
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 11:
				try{
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));			
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			case 12: try{
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 13: try{
				db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 14: try{
		
				db.execSQL(TextCodec.decryptText(""));

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 15 :try{
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 16 :try{
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 17 :try{
				
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 18 :try{
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				
				db.execSQL(TextCodec.decryptText(""));				
				db.execSQL(TextCodec.decryptText(""));
				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

				case 19 :try{

				// The preference write sits inside the try ahead of the two statements. It stays
				// stored even if they then fail, and if the write itself throws, neither statement
				// runs.
				AppPreferences.setBooleanByKeyB(TextCodec.decryptText(""), true);
				db.execSQL(TextCodec.decryptText(""));
				db.execSQL(TextCodec.decryptText(""));
				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
				case 20:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;

		case 21:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
		 case 22:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;		
		 case 23:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;		
		 case 24:
					try{
						
						db.execSQL(TextCodec.decryptText(""));

						db.execSQL(TextCodec.decryptText(""));	
						db.execSQL(TextCodec.decryptText(""));		
						db.execSQL(TextCodec.decryptText(""));				
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;				
					case 25:
					try{
					
					db.execSQL(TextCodec.decryptText(""));
									
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	

		case 26:
					try{

						db.execSQL(TextCodec.decryptText(""));
					
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
		case 27:
					try{

						db.execSQL(TextCodec.decryptText(""));
					
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
		// sqlScript16 is also the last statement of onCreate. If it throws here, the four inline
		// statements that follow are skipped for this version.
		case 28:
					try{

						db.execSQL(sqlScript16);
						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
		case 29:
					try{

						db.execSQL(TextCodec.decryptText(""));
						
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
					case 30:
					try{

						db.execSQL(TextCodec.decryptText(""));
						
					}
					catch(Exception e)
					{
							e.printStackTrace();
					}
					break;	

					case 31:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
					case 32:
					try{

						db.execSQL(TextCodec.decryptText(""));
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
					case 33:
					try{

						db.execSQL(TextCodec.decryptText(""));						
						db.execSQL(TextCodec.decryptText(""));						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
				case 34:
					try{

						db.execSQL(TextCodec.decryptText(""));	
						
						db.execSQL(TextCodec.decryptText(""));
						  	db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
				case 35:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
					case 36:
					try{

						db.execSQL(TextCodec.decryptText(""));	
						
						db.execSQL(TextCodec.decryptText(""));
						  	db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
						
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
				// This version has the longest run of statements, twenty-two in a single try, so
				// one failure near the top leaves most of the step undone while versions 39 onward
				// still run.
				case 38:
					try{

						db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));


					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;	
				case 39:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 40:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 41:
					try{

						db.execSQL(TextCodec.decryptText(""));
						db.execSQL(TextCodec.decryptText(""));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 42:
					try{

						db.execSQL(TextCodec.decryptText(""));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
			
			case 43:
				try{

					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 44:
				try{

					db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			// Twelve statements share this try, so the first one that throws skips every statement
			// after it for version 45, and the loop continues with 46.
			case 45:
				try{

					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));
					db.execSQL(TextCodec.decryptText(""));

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 46:
				try
				{

					db.execSQL(TextCodec.decryptText(""));
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			// Version 47 is the last case and equals the number passed to super in the
			// constructor. A new schema version needs both a case here and a matching number
			// there.
			case 47:
				try
				{
					db.execSQL(TextCodec.decryptText(""));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;

			}
		}		

	}


}
