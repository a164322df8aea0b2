package Configurator.DataServices.DataObjects;

import Configurator.DataServices.Enums.CDataType;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.Locale;

/**
 * This class handels the technological data.
 *
 */
public class CDaten implements Parcelable, Comparable<CDaten>
{
	/**
	 * m_bIsEmpty decides whether any value field is meaningful. A BOOLEAN keeps both m_bBool and
	 * its "T"/"F" text in m_strText.
	 */
	private Double m_dZahl = null;
	private String m_strText = null;
	private Boolean m_bBool = Boolean.FALSE;
	private boolean m_bIsEmpty = true;
	private CDataType m_Datentyp = CDataType.NONE;
	public transient static final String STRING_TRUE = "T";
	public transient static final String STRING_FALSE = "F";

	/**
	 * Construct a {@link CDaten} object.
	 */
	public CDaten()
	{
		m_dZahl = null;
		m_strText = null;
		m_bBool = false;
		m_bIsEmpty = true;
		m_Datentyp = CDataType.NONE;
	}

	/**
	 * Construct a {@link CDaten} object from a @{link CDaten} object.
	 *
	 * @param daten    The daten of which the new daten should be constructed.
	 */
	public CDaten(CDaten daten)
	{
		// Double and String are immutable, so sharing the references leaves the copy independent.
		if (daten.m_dZahl != null)
			this.m_dZahl = daten.m_dZahl;
		if (daten.m_strText != null)
			this.m_strText = daten.m_strText;
		this.m_bIsEmpty = daten.m_bIsEmpty;
		this.m_Datentyp = daten.m_Datentyp;
		this.m_bBool = daten.m_bBool;
	}

	/**
	 * Constructs a {@link CDaten} object from a numeric value,
	 * which is associated to the given {@link CAttribut}.
	 * The value is only stabilized for numeric attributes.
	 *
	 * @param attribut			The attribut to which the data is
	 * 							associated.
	 * @param zahl				The numeric value for the attribut.
	 */
	public CDaten(CAttribut attribut, double zahl)
	{
		m_Datentyp = attribut.getDatentyp();
		m_bIsEmpty = false;
		// Only ZAHL values are rounded to six decimals; other types keep the raw double.
		if (m_Datentyp == CDataType.ZAHL)
			m_dZahl = stabilize(zahl);
		else
			m_dZahl = zahl;
	}

	/**
	 * Constructs a {@link CDaten} object from a {@link Cursor},
	 * which is associated to the given attribute. The Cursor
	 * should point at the correct entry for the data.
	 *
	 * @param attribut				The attribute for which the
	 * 								data has been stored.
	 * @param cursor				The cursor on the correct data.
	 */
	public CDaten(CAttribut attribut, Cursor cursor)
	{
		m_Datentyp = attribut.getDatentyp();
		// The column is found by the lower-cased TAK id. Locale.US keeps the lower-casing
		// independent of the device locale.
		String key = attribut.getTAK_ID().toLowerCase(Locale.US);
		// A null column leaves the object empty, with the attribute's type and no value read.
		m_bIsEmpty = cursor.isNull(DatabaseAPI.getColumnIndex(cursor, key));
		if (!m_bIsEmpty)
		{
			// All text-like types collapse to TEXT.
			if (m_Datentyp.equals(CDataType.TEXT) || m_Datentyp.equals(CDataType.MEMO) || m_Datentyp.equals(CDataType.FORMULA) || m_Datentyp.equals(CDataType.BLOB))
			{
				m_Datentyp = CDataType.TEXT;
				m_strText = cursor.getString(DatabaseAPI.getColumnIndex(cursor, key));
			}
			else if (m_Datentyp.equals(CDataType.BOOLEAN))
			{
				m_Datentyp = CDataType.BOOLEAN;
				m_strText = cursor.getString(DatabaseAPI.getColumnIndex(cursor, key));
				// Only the exact string "T" gives true; any other text, including "t", gives
				// false.
				m_bBool = toBoolean(m_strText);
			}
			else if (m_Datentyp.equals(CDataType.ZAHL))
			{
				m_Datentyp = CDataType.ZAHL;
				Double value = cursor.getDouble(DatabaseAPI.getColumnIndex(cursor, key));
				m_dZahl = stabilize(value);
			}
			else if (m_Datentyp.equals(CDataType.TRANSLATION))
			{
				// A translation is stored as its numeric id under ZAHL and, unlike ZAHL, is not
				// rounded.
				m_Datentyp = CDataType.ZAHL;
				m_dZahl = cursor.getDouble(DatabaseAPI.getColumnIndex(cursor, key));
			}
			else
				throw new RuntimeException("CDaten.construtor: found invalid datatype: " + attribut.getDatentyp());
		}
	}

	/**
	 * Constructs a {@link CDaten} object from an {@link Object},
	 * which is associated to the given {@link CAttribut}.
	 *
	 * @param attribut			The attribute that holds the associated
	 * 							data.
	 * @param obj				The data object.
	 */
	public CDaten(CAttribut attribut, Object obj)
	{
		// A null or any other object type leaves this empty with type NONE. Strings are parsed
		// only for BOOLEAN attributes; all others become TEXT.
		if (obj instanceof String)
		{
			m_bIsEmpty = false;
			m_strText = ((String)obj);
			if (attribut.getDatentyp().equals(CDataType.BOOLEAN))
			{
				m_Datentyp = CDataType.BOOLEAN;
				m_bBool = toBoolean(m_strText);
			}
			else
			{
				m_Datentyp = CDataType.TEXT;
			}
		}
		else if (obj instanceof Boolean)
		{
			setBoolean((Boolean)obj);
		}
		else if (obj instanceof Number)
		{
			setZahl((Number)obj);
		}
	}

	/**
	 * Constructs a {@link CDaten} object from a string,
	 * which is set for the given {@link CAttribut}.
	 *
	 * @param attribut			The attribut to which the data is
	 * 							associated.
	 * @param obj				The data for the attribut.
	 */
	public CDaten(CAttribut attribut, String obj)
	{
		// The attribute's type is kept without parsing, so for BOOLEAN m_bBool stays false. A null
		// string still counts as non-empty.
		m_Datentyp = attribut.getDatentyp();
		m_bIsEmpty = false;
		m_strText = obj;
	}

	public CDaten(Boolean bool)
	{
		m_bIsEmpty = false;
		// bool is unboxed here, so it must not be null.
		this.m_strText = toString(bool);
		this.m_bBool = bool;
		m_Datentyp = CDataType.BOOLEAN;
	}

	private static Boolean toBoolean(String str)
	{
		return STRING_TRUE.equals(str);
	}

	private static String toString(boolean bool)
	{
		return bool ? STRING_TRUE : STRING_FALSE;
	}

	public CDaten(String str)
	{
		setText(str);
	}

	public CDaten(Number zahl)
	{
		setZahl(zahl);
	}

	/**
	 * Converts the current data object to another
	 * data object, which contains the converted
	 * data.
	 *
	 * @param mapping			The translation mapping that should be used.
	 * @param dataMapper		The data mapper that should be used.
	 * @param takID				The long tak id used for the value mapping.
     *
	 * @return					The converted data object.
	 */
	public CDaten getConverted(CTranslationMapping mapping, CDataMapper dataMapper, String takID)
	{
		// Works on a copy and never changes this object. Types other than the three below are
		// returned unchanged.
		CDaten retval = new CDaten(this);

		if (m_Datentyp.equals(CDataType.TRANSLATION) && m_dZahl != null)
		{
			// The number is truncated to an int id: 3.9 looks up id 3.
			retval.m_strText = mapping.getTextForID(m_dZahl.intValue());
			retval.m_bIsEmpty = false;
			retval.m_Datentyp = CDataType.TEXT;
		}
		else if (m_Datentyp.equals(CDataType.BOOLEAN))
		{
			retval.m_strText = toString(this.m_bBool);
			retval.m_bIsEmpty = false;
			retval.m_Datentyp = CDataType.TEXT;
		}
		else if (m_Datentyp.equals(CDataType.ZAHL) && m_dZahl != null)
		{
			// Divided by the unit factor for takID, then rounded again to six decimals.
			Double value = dataMapper.getLong2ShortMappedValue(takID, m_dZahl);
			retval.m_dZahl = stabilize(value);
		}

		return retval;
	}

	@Override
	public String toString()
	{
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append("<CDaten value=\"");
		if (!this.IsEmpty())
		{
			if (this.m_Datentyp.equals(CDataType.ZAHL))
				strBuffer.append(this.m_dZahl);
			else if (this.m_Datentyp.equals(CDataType.TEXT))
				strBuffer.append(this.m_strText);
			else if (this.m_Datentyp.equals(CDataType.BOOLEAN))
				strBuffer.append(this.m_bBool);
		}
		else
		{
			strBuffer.append("EMPTY");
		}
		strBuffer.append("\">");
		return strBuffer.toString();
	}

	/**
	 * Compare this data object to another data object.
	 * Empty objects are sorted after non empty ones and
	 * numbers after other data types.
	 *
	 * @param testObject		The data object against
	 * 							which this object should be
	 * 							compared.
	 *
	 * @return 					A negative value, zero or a positive
	 * 							value as this object is ordered before,
	 * 							equal to or after the testObject.
	 */
	@Override
	public int compareTo(CDaten testObject)
	{
		// check if this object is not null
		if (testObject == null)
			return -1;
		// check if both objects are empty. If one object is not empty then
		// the other one is newer
		if (this.m_bIsEmpty == true && testObject.m_bIsEmpty == false)
			return 1;
		else if (this.m_bIsEmpty == false && testObject.m_bIsEmpty == true)
			return -1;
		else if (this.m_bIsEmpty == true && testObject.m_bIsEmpty == true)
			return 0;
		// check if one of the objects is number. The number is newer than the
		// other data type
		if (this.m_Datentyp.equals(CDataType.ZAHL) && !(testObject.m_Datentyp.equals(CDataType.ZAHL)))
			return 1;
		else if (!this.m_Datentyp.equals(CDataType.ZAHL) && testObject.m_Datentyp.equals(CDataType.ZAHL))
			return -1;
		// now check if the data types are the same. If there are two number
		// objects then compare them.
		if (this.m_Datentyp.equals(CDataType.ZAHL) && testObject.m_Datentyp.equals(CDataType.ZAHL))
			return m_dZahl.compareTo(testObject.m_dZahl);
		else
		{
			// Reached only for two non-empty, non-numeric objects. The argument's text is the
			// pattern, so the result is not symmetric once wildcards appear. Both texts must be
			// non-null.
			return CompareToText(testObject.m_strText);
		}
	}

	/**
	 * Each '~' allows one skipped character before the next literal run, and '%' sets that
	 * allowance to Integer.MAX_VALUE. Without either character this is plain String.compareTo. For
	 * example, "abcd" against "ab~d" matches "ab" at 0, skips one character and finds "d" at 3,
	 * giving 0.
	 */
	private int CompareToText(String testText)
	{
		if (this.m_strText == null || testText == null)
			throw new RuntimeException("CDaten: Illegal call of CompareToText");

		// check if the compare operation has to consider wildcards
		if (testText.indexOf('~') == -1 && testText.indexOf('%') == -1)
		{
			return this.m_strText.compareTo(testText);
		}
		else
		{
			// underlyingTextPtr is the position after the last matched run. maxWildcards is how
			// many characters may be skipped before the next run.
			int baseTextPtr = 0;
			int underlyingTextPtr = 0;
			int maxWildcards = 0;
			StringBuilder buffer = new StringBuilder();

			// iterate over all characters of the pattern
			for (int i = 0; i < testText.length(); i++)
			{
				// if a wildcard has been found we will use all characters in the
				// building buffer for the comparison
				if (testText.charAt(i) == '~' || testText.charAt(i) == '%')
				{
					// with an empty buffer the wildcard only widens the number
					// of characters that may be skipped
					if (buffer.length() <= 0)
					{
						// remember how many wildcards were allowed before putting the
						// actual value to the buffer
						if (testText.charAt(i) == '~')
							maxWildcards += (maxWildcards < Integer.MAX_VALUE) ? 1 : 0;
						else
							maxWildcards = Integer.MAX_VALUE;
					}
					else
					{
						// search the buffered characters in the text
						int index = 0;
						// The run must start within maxWildcards characters of the pointer.
						// Otherwise the remaining text is compared with the run, so the sign
						// follows string order.
						if ((index = this.m_strText.indexOf(buffer.toString(), underlyingTextPtr)) != -1)
						{
							// ensure that the number of allowed wildcards is ok
							if (index - underlyingTextPtr > maxWildcards)
								return this.m_strText.substring(underlyingTextPtr).compareTo(buffer.toString());

							// remember new base position for further pattern matching
							underlyingTextPtr = index + buffer.length();

							// clear internal buffer to refill it again in the next run
							buffer.setLength(0);
							// The allowance is reset for each run. The guarded increment keeps a
							// '~' after '%' from wrapping past Integer.MAX_VALUE.
							maxWildcards = 0;
							// now remember which kind of wildcards has been used before the
							// next set of characters
							if (testText.charAt(i) == '~')
								maxWildcards += (maxWildcards < Integer.MAX_VALUE) ? 1 : 0;
							else
								maxWildcards = Integer.MAX_VALUE;
						}
						else
						{
							return this.m_strText.substring(underlyingTextPtr).compareTo(buffer.toString());
						}
					}
				}
				else
				{
					// now remember the character for the next comparison
					buffer.append(testText.charAt(i));
				}
			}

			// parse the rest of the string
			if (buffer.length() > 0)
			{
				int index = 0;
				// The last run is compared with the rest of the text from where it was found, so
				// trailing characters give a positive result: "abcdx" against "ab~d" gives 1.
				if ((index = this.m_strText.indexOf(buffer.toString(), underlyingTextPtr)) != -1)
				{
					// ensure that the number of allowed wildcards is ok
					if (index - underlyingTextPtr <= maxWildcards)
						return this.m_strText.substring(index).compareTo(buffer.toString());
					else
						return this.m_strText.substring(underlyingTextPtr).compareTo(buffer.toString());
				}
				else
					return this.m_strText.substring(underlyingTextPtr).compareTo(buffer.toString());
			}
			else
			{
				// ensure that the number of allowed wildcards is ok
				if (maxWildcards >= Integer.MAX_VALUE || m_strText.length() - underlyingTextPtr <= maxWildcards)
					return 0;
				else
					return 1;
			}
		}
	}

	/**
	 * Sets the int value of this {@link CDaten}
	 * object.
	 *
	 * @param zahl			The numeric value that
	 * 						will be set.
	 */
	public void setZahl(Number zahl)
	{
		// zahl must not be null. Rounding absorbs float noise: 0.1 + 0.2 is stored as 0.3.
		m_dZahl = stabilize(zahl.doubleValue());
		m_bIsEmpty = false;
		m_Datentyp = CDataType.ZAHL;
	}

    /**
     * Gets the numeric value.
     *
     * @return If the numeric value was set then
     * it will be returned, otherwise
     * null is returned.
     */
	public Double getZahl()
	{
		return m_dZahl;
	}

	/**
	 * Sets the text of this {@link CDaten}
	 * object.
	 *
	 * @param text			The text value
	 * 						that will be set.
	 */
	public void setText(String text)
	{
		m_strText = text;
		m_bIsEmpty = false;
		m_Datentyp = CDataType.TEXT;
	}

	/**
	 * Gets the text value.
	 *
	 * @return				The text which was set. If
	 * 						no text was set for this
	 * 						object, then null is returned.
	 */
	public String getText()
	{
		return m_strText;
	}

	/**
	 * Sets the boolean value of this {@link CDaten}
	 * object.
	 *
	 * @param bool			The boolean value
	 * 						that will be set.
	 */
	public void setBoolean(boolean bool)
	{
		m_bBool = bool;
		m_strText = toString(bool);
		m_bIsEmpty = false;
		m_Datentyp = CDataType.BOOLEAN;
	}

	/**
	 * Sets the boolean value of this {@link CDaten}
	 * object.
	 *
	 * @param bool			The boolean value
	 * 						that will be set.
	 */
	public void setBoolean(Boolean bool)
	{
		// bool is unboxed by toString, so a null argument throws.
		m_bBool = bool;
		m_strText = toString(bool);
		m_bIsEmpty = false;
		m_Datentyp = CDataType.BOOLEAN;
	}

    /**
     * Gets the boolean value.
     *
     * @return				The boolean which was set. If
     * 						no boolean was set for this
     * 						object, then false is returned.
     */
	public Boolean getBoolean()
	{
		return m_bBool;
	}

	/**
	 * Determines whether or not this data object is empty.
	 *
	 * @return				True if the data object is empty,
	 * 						otherwise false.
	 */
	public boolean IsEmpty()
	{
		return m_bIsEmpty;
	}

	/**
	 * Marks the data object as empty.
	 *
	 * @param isEmpty		A boolean that marks this data
	 * 						object as empty (if true).
	 */
	public void setIsEmpty(boolean isEmpty)
	{
		// Only the flag changes. The value fields are kept, so clearing it again brings the old
		// value back.
		this.m_bIsEmpty = isEmpty;
	}

	/**
	 * Gets the currently set data type.
	 *
	 * @return				The {@link CDataType} of this
	 * 						data object.
	 */
	public CDataType getDatentyp()
	{
		return m_Datentyp;
	}

	public void setDatentyp(char xmlDatentyp)
	{
		// Only the type changes; the value fields are not converted.
		m_Datentyp = CDataType.getDataType(xmlDatentyp);
	}

	/**
	 * Gets the currently set value as an {@link Object}.
	 * 
	 * @return				The currently set value as an {@link Object}
	 */
	public Object getValueAsObject()
	{
		if(m_bIsEmpty == true)
		{
			return null;
		}
		if(m_Datentyp.equals(CDataType.ZAHL))
		{
			return getZahl();
		}
		else if(m_Datentyp.equals(CDataType.TEXT))
		{
			return getText();
		}
		else if(m_Datentyp.equals(CDataType.BOOLEAN))
		{
			// A BOOLEAN returns its "T"/"F" text, not the Boolean.
			return getText();
		}
		else	
		return "unknown type!";
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		ParcelHelper.writeBoolean(dest, m_bIsEmpty);
		dest.writeParcelable(m_Datentyp, flags);
		if (!m_bIsEmpty)
		{
			// Only the field matching the type char is written. Other types write nothing after
			// the type.
			switch(m_Datentyp.getTypeAsChar())
			{
			case 'T':
				dest.writeString(m_strText);
				break;
			case 'D':
				ParcelHelper.writeBoolean(dest, m_bBool);
				break;
			case 'N':
				dest.writeDouble(m_dZahl);
				break;
			}
		}
	}

	public static final Parcelable.Creator<CDaten> CREATOR = new Creator<CDaten>()
	{
		@Override
		public CDaten[] newArray(int size)
		{
			return new CDaten[size];
		}

		@Override
		public CDaten createFromParcel(Parcel in)
		{
			CDaten result = null;
			boolean isEmpty = ParcelHelper.readBoolean(in);
			CDataType dataType = in.readParcelable(getClass().getClassLoader());
			if (!isEmpty)
			{
				// Each type is rebuilt through its constructor, so numbers pass through stabilize
				// again. A type char outside these cases returns null.
				switch(dataType.getTypeAsChar())
				{
				case 'T':
					String string = in.readString();
					result = new CDaten(string);
					break;
				case 'D':
					boolean bool = ParcelHelper.readBoolean(in);
					result = new CDaten(bool);
					break;
				case 'N':
					double zahl = in.readDouble();
					result = new CDaten(zahl);
					break;
				}
			}
			else
			{
				result = new CDaten();
			}
			return result;
		}
	};

	/**
	 * Rounds to six decimals: 1.23456789 gives 1.234568. Math.round saturates at the long range,
	 * so magnitudes above about 9.2e12 come back clamped, and NaN becomes 0.
	 */
	private static double stabilize(double zahl)
	{
		double multi = zahl * 1000000.0;
		return Math.round(multi) / 1000000.0;
	}
}
