package Configurator.DataServices.DataObjects;

import Common.Product.CAttribute;

import Configurator.DataServices.Enums.CAttributeType;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CDataType;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Attribut mit seinen moeglichen Werten
 */
public final class CAttribut implements Parcelable {
	/**
	 * Typ des Attributs
	 */
	private CAttributeType m_attribType = CAttributeType.DEFAULT;

	/**
	 * Angabe, ob das attribut auswahlrelevant ist oder ob es nur \"hinter den
	 * Kulissen\" als Datenblattparameter genutzt wird
	 * 
	 * @see #isAuswahlrelevant()
	 */
	private boolean m_bAuswahlrelevant = false;

	/**
	 * m_strTAK_ID ist die TAK-ID des Attributs. Ein Attribut kann von
	 * verschiedenen Klassen genutzt werden. Dementsprechend kann es in der dbf
	 * mehrfach - aber mit unterschiedlichen Texten versehen - erscheinen. In
	 * diesem Feld steht die TAK-ID, wobei Namensraum-Informationen (im
	 * \%namensraum\%tak-id - Format) nicht enthalten sind.
	 */
	private String m_strTAK_ID = null;

	/**
	 * m_strEinheit_ID enthaelt die Einheiten-ID. Einheiten kommen ohne
	 * Namensraum aus
	 */
	private String m_strEinheit_ID = null;

	/**
	 * m_Datentyp enthaelt den Datentyp als CDataType
	 */
	private CDataType m_Datentyp = CDataType.NONE;

	/**
	 * m_strTAK_Gestext enthaelt den Gestext des Attributs
	 */
	private String m_strTAK_Gestext = null;

	/**
	 * Das Feld stellt den Kurznamen der Einheit dar.
	 */
	private String m_strEinheitKurzName = null;

	/**
	 * Das Feld hat den name der dbf, aus die das Attribut kommt. Genauer: Der
	 * Name der dbf, aus der die Multiselect - Attribute letztendlich kommen.
	 * Wenn mehrer Attribute derselben dbf-file entkommen, so hat dieses Feld
	 * den Namen der ersten dbf, welche die Attribute dann fuer diese ausliefert
	 */
	private String m_strTableName = null;

	/**
	 * Dieses Feld wird verwendet, wenn das Attribut Werte enthalten kann,
	 * welche in der dbf mehrfach wie x,y,z angegeben werden. Diese Werte werden
	 * dann in diesem Feld in einem TreeSet gespeichert, so das auf diese dann
	 * ueberall leicht zugegriffen werden kann.
	 */
	protected TreeSet<CDaten> m_PossibleValues = null;

	/**
	 * Umrechnungsfaktor eines Attributes
	 */
	private double m_dUmrechFak = 1.0d;

	/**
	 * Konstruktor fuer eine CAttribut-Variable.
	 * 
	 * @param pAttribute
	 *            das Attribute, welches kopiert werden soll
	 */
	public CAttribut(final CAttribut pAttribute) {
		// m_PossibleValues is not copied; the copy starts with no values until addDaten(CAttribut)
		// takes them over.
		m_attribType = pAttribute.m_attribType;
		m_bAuswahlrelevant = pAttribute.m_bAuswahlrelevant;
		m_dUmrechFak = pAttribute.m_dUmrechFak;
		m_strEinheit_ID = pAttribute.m_strEinheit_ID;
		m_strEinheitKurzName = pAttribute.m_strEinheitKurzName;
		m_strTAK_ID = pAttribute.m_strTAK_ID;
		m_Datentyp = pAttribute.m_Datentyp;
		m_strTAK_Gestext = pAttribute.m_strTAK_Gestext;
		setTableName(pAttribute.getTableName());
	}

	/**
	 * This is a special constructor for creating this Class
	 * when restoring the classes during a activity change
	 */
	public CAttribut()
	{
	}

	/**
	 * This method will determine the type of Attribute i.e..
	 * single select or multiselect attribute
	 * 
	 * @return returns type of Attribute
	 */
	public CAttributeType getType() {
		return m_attribType;
	}

	/**
	 * 
	 * This method will set a new type into Attribute
	 * 
	 * @param newType new TypeValue for this Attribute
	 */
	public void setType(final CAttributeType newType) {
		m_attribType = newType;
	}

	/**
	 * Setzt das Member, welches den tableName enthaelt
	 * 
	 * @param tableName das zu setzende tableName
	 */
	public void setTableName(final String tableName) {
		m_strTableName = tableName;
	}

	/**
	 * Dieses Attribut liefert das Member, welches den tableName enthaelt
	 * 
	 * @return String
	 */
	public String getTableName() {
		return m_strTableName;
	}

	/**
	 * Setzt das Auswahlrelevant-Flag.
	 * 
	 * @param bAusRel
	 *            true, wenn das Attribut Auswahlrelevant ist, false, wenn das
	 *            Attribut kein Auswahlrelevantes Attribut ist
	 */
	public void setAuswahlrelevant(final boolean bAusRel) {
		m_bAuswahlrelevant = bAusRel;
	}

	/**
	 * Testroutine, um festzustellen, ob das Attribut auswahlrelevant ist.
	 * 
	 * @return boolean true, wenn das Attribut auswahlrelevant ist, andernfalls
	 *         false
	 */
	public boolean isAuswahlrelevant() {
		return m_bAuswahlrelevant;
	}

	/**
	 * Setzt die TAK-ID des Attributs.
	 * 
	 * @param takid
	 *            die neue TAK-ID des Attributs
	 */
	public void setTAK_ID(final String takid) {
		m_strTAK_ID = takid;
	}

	/**
	 * Liefert die TAK-ID des Attributs.
	 * 
	 * @return die TAK-ID des Attributs
	 */
	public String getTAK_ID() {
		return m_strTAK_ID;
	}

	/**
	 * Setzt die Einheiten-ID des Attributs.
	 * 
	 * @param einheitid
	 *            die EinheitenID des zu setzenden Attributs
	 */
	public void setEinheit_ID(final String einheitid) {
		m_strEinheit_ID = einheitid;
	}

	/**
	 * Liefert die Einheiten-ID oder null, wenn keine vorhanden ist
	 * 
	 * @return String Einheiten-ID des Attributs, null bei nicht definiert
	 */
	public String getEinheit_ID() {
		return m_strEinheit_ID;
	}

	/**
	 * Setzt den Umrechnungsfaktor fuer dieses Attribut
	 * 
	 * @param mUmrechFak der setzende Umrechnungsfaktor
	 */
	public void setUmrFak(final double mUmrechFak) {
		this.m_dUmrechFak = mUmrechFak;
	}

	/**
	 * Liefert den Umrechnungsfaktor des Attributes
	 * 
	 * @return Den Umrechnungsfaktor
	 */
	public double getUmrFak() {
		return m_dUmrechFak;
	}

	/**
	 * Setzt den Datentyp auf den uebergebenen Wert. Der Wert ist ein char, der
	 * den Datentyp kodiert und ueber CDataType.getDataType aufgeloest wird.
	 * 
	 * @param pDatentyp
	 *            der Datentyp des Attributs
	 */
	public void setDatentyp(final char pDatentyp) {
		m_Datentyp = CDataType.getDataType(pDatentyp);
	}

	/**
	 * Liefert den Datentyp in CDataType-Form zurueck
	 * 
	 * @return den Datentyp
	 */
	public CDataType getDatentyp() {
		return m_Datentyp;
	}

	/**
	 * Setzt den Gestext des Attributs.
	 * 
	 * @param pTAKGestext
	 *            den Gestext des Attributs
	 */
	public void setTAK_Gestext(final String pTAKGestext) {
		m_strTAK_Gestext = pTAKGestext;
	}

	/**
	 * Liefert den Gestext des Attributs.
	 * 
	 * @return den Gestext des Attributs
	 */
	public String getTAK_Gestext() {
		return m_strTAK_Gestext;
	}

	/**
	 * Setzt den Einheitkurznamen
	 * 
	 * @param einh
	 *            die Einheit kurz (in Worten)
	 */
	public void setEinheitKurzName(final String einh) {
		m_strEinheitKurzName = einh;
	}

	/**
	 * Liefert die Einheit des Attributs.
	 * 
	 * @return die Einheit des Attributs
	 */
	public String getEinheitKurzName() {
		return m_strEinheitKurzName;
	}

	/**
	 * Liefert den ersten Datentyp aus dem Pool der Datenwerte.
	 * 
	 * @return ein CDaten-Objekt
	 */
	public CDaten getFirstValue() {
		if (m_PossibleValues != null) {
			// Smallest value by CDaten ordering; TreeSet.first throws NoSuchElementException when
			// the set exists but is empty, e.g. after removeDaten took the last value.
			return m_PossibleValues.first();
		}
		return null;
	}

	/**
	 * Liefert das CDaten-Objekt, welches den kleinsten Text besitzt. Kann fuer
	 * im Text definierte Wertebereiche bei Multiselectattributen verwendet
	 * werden, wenn es bestimmte Keywords und damit Min-Max-Werte gibt
	 * 
	 * @param langRC
	 *            VEC LookUpTable
	 * @return CDaten mit kleinstem Textwert
	 */
	public CDaten getFirstValue(final CTranslationMapping langRC) {
		// If the Type of the Attribute is TRANSLATION
		if (getDatentyp().equals(CDataType.TRANSLATION)) {
			// For TRANSLATION attributes m_PossibleValues must be set, and every value must carry
			// a number that serves as text ID.
			if (m_PossibleValues.size() > 1) {
				// Sortieren nach dem uebersetzten Text
				final TreeMap<CDaten, CDaten> sortedValue = new TreeMap<CDaten, CDaten>();
				int currentTextID;
				CDaten newCDatenObject;

				// Iterieren ueber die possibleValues
				for (CDaten currentValue : m_PossibleValues) {
					currentTextID = currentValue.getZahl().intValue();

					newCDatenObject = new CDaten(this, langRC.getTextForID(currentTextID));
					// Keys are CDaten built from translated text, so the smallest text wins;
					// values whose texts compare equal collide, and the later one replaces the
					// earlier.
					sortedValue.put(newCDatenObject, currentValue);
				}
				// The map returns the original value, not the text key.
				return sortedValue.get(sortedValue.firstKey());
			}
		} 
		// Andernfalls verwende den FirstValue
		return getFirstValue();
	}

	/**
	 * Fuegt einen Daten-Wert dem Gesamt-Pool hinzu.
	 * 
	 * @param pDaten
	 *            der hinzuzufuegende Daten-Wert
	 */
	public void addDaten(final CDaten pDaten) {
		if (m_PossibleValues == null) {
			m_PossibleValues = new TreeSet<CDaten>();
		}
		// Values equal by CDaten.compareTo are dropped by the TreeSet.
		m_PossibleValues.add(pDaten);
	}

	/**
	 * Uebernimmt die Daten-Werte eines uebergebenen Attributs.
	 * 
	 * @param pAttribut
	 *            das Attribut, dessen Daten-Werte uebernommen werden sollen
	 */
	public void addDaten(final CAttribut pAttribut) {
		if (pAttribut.m_PossibleValues == null) {
			return;
		}
		if (m_PossibleValues == null) {
			m_PossibleValues = new TreeSet<CDaten>();
		}
		// The same CDaten objects are shared with pAttribut, not copied.
		m_PossibleValues.addAll(pAttribut.m_PossibleValues);
	}

	/**
	 * Entfernt einen Daten-Wert aus dem Gesamt-Pool.
	 * 
	 * @param pDaten
	 *            der zu entfernende Daten-Wert
	 */
	public void removeDaten(final CDaten pDaten) {
		if (m_PossibleValues == null) {
			return;
		}
		m_PossibleValues.remove(pDaten);
	}

	/** ========== Clear Daten */
	public void clearDaten() {
		if (m_PossibleValues != null) {
			m_PossibleValues.clear();
		}
		// Afterwards getPossibleDataCount returns 0, and getFirstValue and getPossibleValueIter
		// return null.
		m_PossibleValues = null;
	}

	/**
	 * Liefert das Attribut als CAttribute mit allen moeglichen Werten.
	 * 
	 * @param langRC
	 *            Represent the VEC LookUpTable
	 * @return erzeugtes CAttribute, null wenn keine Werte vorhanden sind
	 */
	public CAttribute getInstanceOfCAttribute(final CTranslationMapping langRC) {
		final CAttributeWithIDs matAttr = new CAttributeWithIDs();

		matAttr.setRelevantForSelection(isAuswahlrelevant());
		matAttr.setName(getTAK_Gestext());
		matAttr.setTAKID(getTAK_ID());
		matAttr.setUnit(getEinheitKurzName());
		matAttr.setUnitID(getEinheit_ID());
		matAttr.setConversionToBaseFactor(getUmrFak());
		matAttr.setType(getDatentyp());

		// Returns null only when no value set exists, and the fields set above are then discarded;
		// an empty set yields an attribute without values.
		if (m_PossibleValues == null) {
			return null;
		}
		// Iteration ueber die m_PossibleValues
		final List<CDaten> list = new LinkedList<CDaten>();
		list.addAll(m_PossibleValues);

		Object value, text;
		for (CDaten possValue : list) {
			// If the Datatype of the attribute is TRANSLATION then resolve text
			if (getDatentyp().equals(CDataType.TRANSLATION)
					&& possValue.getZahl() != null) {
				final int textID = possValue.getZahl().intValue();
				text = langRC.getTextForID(textID);
				value = textID;
			} 
			else // If the Datatype of the attribute is BOOLEAN the text is
				// T or F and the value is the boolean itself
				if (getDatentyp().equals(CDataType.BOOLEAN)) {
				text = possValue.getBoolean() ? "T" : "F";
				value = possValue.getBoolean();
			} 
			else // Datentype --> ZAHL INVALID_TYPE TEXT
			{
				// Also reached for TRANSLATION values without a number; value and text are then
				// the same object.
				text = possValue.getValueAsObject();
				value = text;
			}
			matAttr.addValue(value, text, true);
		}
		return matAttr;
	}

	/**
	 * Sucht nach einem bestimmten Wert, welcher die uebergebenen Kriterren
	 * erfuellt.
	 * 
	 * @param operator Der Vergleichsoperator (i.d.R. >, =, <, like)
	 * @param pObject Das Vergleichsobjekt (String/Double)
	 * @param langRC des Translation ID
	 * 
	 * @return das passende Objekt, welche diese Kriterien entspricht oder null,
	 *         wenn kein Objekt die Kriterien erfuellt
	 */
	public CDaten findMatchingValue(final CCompareOperator operator, final Object pObject
		, final CTranslationMapping langRC)
	{
		// Only null, String and Double arguments are searched; any other type, e.g. Integer,
		// returns null.
		CDaten foundValue = null;
		final CDaten matchVal;
		//Parameter ist null - dann lege ein Datum ohne Inhalt an
		if (pObject == null) {
			matchVal = new CDaten();
		} 
		else //Parameter ist ein String
			if (pObject instanceof String) {
			matchVal = new CDaten((String) pObject);
		} 
		else //Parameter ist ein Double
			if (pObject instanceof Double) {
			matchVal = new CDaten((Double) pObject);
		}
		else
			return foundValue;

		if (m_PossibleValues == null) {
			return null;
		}

		// With an unknown or null operator no branch matches, and the result is null.
		for (CDaten possValue : m_PossibleValues) {
			CDaten posVal, foundVal;
			/*
			 * If the Data Type is translation then the values are compared
			 * by their translated text
			 */
			if (getDatentyp().equals(CDataType.TRANSLATION)) {
				// TRANSLATION values are compared by translated text, but possValue itself is
				// returned; each value needs a number.
				posVal = new CDaten(this, langRC.getTextForID(possValue.getZahl().intValue()));

				// foundValue's text is translated again on every pass, so foundVal always matches
				// the current best.
				if (foundValue != null)
					foundVal = new CDaten(this, langRC.getTextForID(foundValue.getZahl().intValue()));
				else
					foundVal = foundValue;
			} 
			else // store the data value for posval foundval
			{
				posVal = possValue;
				foundVal = foundValue;
			}

			/*
			 * Bei equal wird unter den gleichen Werten das kleinste Ergebnis
			 * gesucht; gilt fuer Zahl, Bool und Text und ergibt: kurzes
			 * Ergebnis vor langen
			 */
			if (CCompareOperator.EQUAL.equals(operator)) {
				if (posVal.compareTo(matchVal) == 0) {
					if (foundValue == null) {
						// Bei numerischen Werten, Bool und Texten ohne
						// Platzhalter wird der erste Treffer genommen
						if (posVal.getDatentyp().equals(CDataType.ZAHL)
								|| posVal.getDatentyp().equals(CDataType.BOOLEAN)
								|| (posVal.getDatentyp().equals(CDataType.TEXT)
										&& matchVal.getText().indexOf('~') == -1 && matchVal.getText()
										.indexOf('%') == -1)) {
							foundValue = possValue;
							break;
						}
						// Sonst vorlaeufig merken und weitersuchen
						foundValue = possValue;
					} 
					else {
						// Wir akzeptieren wenn es im original einen
						// "leading tilde" wert gibt , dass der kuerzere
						// bei uebereinstimmung akzeptiert wird
						if (matchVal.getText().indexOf('~') > -1) {
							if (foundVal.getText().length() > posVal.getText().length())
								foundValue = possValue;
						} 
						else //Andernfalls den kleineren Wert nehmen
							if (foundVal.compareTo(posVal) > 0) {
							foundValue = possValue;
						}
					}

				}
			} 
			else //Notgleich: Wenn nicht uebereinstimmt
				if (CCompareOperator.NOT_EQUAL.equals(operator)) {
				// Man muss zunaechst alle durchgehen.
				if (posVal.compareTo(matchVal) != 0) {
					// Yields the smallest value that differs from the search value, e.g. values 1,
					// 2, 3 and search 1 give 2.
					if ((foundValue == null) || (foundVal.compareTo(posVal) > 0))
						foundValue = possValue;
				}
			} 
			else //Kleiner-als
				if (CCompareOperator.LESS.equals(operator)) {
				// Unter den kleineren Werten wird der groesste gesucht
				if (matchVal.compareTo(posVal) > 0) {
					// Largest value below the search value: values 10, 20, 30 and search 25 give
					// 20.
					if ((foundValue == null) || (posVal.compareTo(foundVal) > 0))
					// Ersetzung des gefundenen Werts
					{
						foundValue = possValue;
					}
				}
			} 
			else //Kleiner-gleich
				if (CCompareOperator.LESS_OR_EQUAL.equals(operator)) {
				if (matchVal.compareTo(posVal) >= 0) {
					// Like LESS but includes the search value itself: search 20 gives 20.
					if ((foundValue == null) || posVal.compareTo(foundVal) > 0)
					// Ersetzung des gefundenen Werts
					{
						foundValue = possValue;
					}
				}
			} 
			else //Groesser-als
				if (CCompareOperator.GREATER.equals(operator)) {
				// Unter den groesseren Werten wird der kleinste gesucht
				if (matchVal.compareTo(posVal) < 0) {
					// Smallest value above the search value: values 10, 20, 30 and search 20 give
					// 30.
					if ((foundValue == null) || posVal.compareTo(foundVal) < 0)
					// Ersetzung des gefundenen Werts
					{
						foundValue = possValue;
					}
				}
			} 
			else //Groesser-gleich
				if (CCompareOperator.GREATER_OR_EQUAL.equals(operator)) {
				if (matchVal.compareTo(posVal) <= 0) {

					// Like GREATER but includes the search value itself: search 20 gives 20.
					if ((foundValue == null) || posVal.compareTo(foundVal) < 0)
					// Ersetzung des gefundenen Werts
					{
						foundValue = possValue;
					}
				}
			} 
			else //Like Anweisung
				if (CCompareOperator.LIKE.equals(operator)) {
				// Unter den Werten mit passendem Anfang wird der groesste
				// gesucht

				final String valmat = matchVal.getText();
				final String valpos = posVal.getText();
				if (valmat != null && valpos != null) {
					// An empty search text matches every value, so the largest value is returned.
					if (valpos.startsWith(valmat)) {
						// Values "AB1" and "AB2" with search "AB" give "AB2".
						if ((foundValue == null) || posVal.compareTo(foundVal) > 0) {
							foundValue = possValue;
						}
					}
				}
			}

		}

		return foundValue;
	}

	/**
	 * Liefert das Attribut in String-Form. Das Attribut wird innerhalb von
	 * cattribut-Tags mit dem Attribut takid gekrueselt. Danach folgen die
	 * verschiedenen Auspraegungen des Attributs.
	 * 
	 * @return das Attribut als String
	 */
	public String toString() {
		final StringBuilder sbResult = new StringBuilder();

		// Output form: <cattribut takid="..." description="..." auswahlrelevant="..."
		// attribtype="...">, then one tab-indented line per value, then </cattribut>; null fields
		// print as "null".
		sbResult.append("<cattribut takid=\"");
		sbResult.append(m_strTAK_ID);
		sbResult.append("\" description=\"");
		sbResult.append(m_strTAK_Gestext);
		sbResult.append("\" auswahlrelevant=\"");
		sbResult.append(m_bAuswahlrelevant);
		sbResult.append("\" attribtype=\"");
		sbResult.append(m_attribType);
		sbResult.append("\">\n");

		if (m_PossibleValues != null)
			for (CDaten possValue : m_PossibleValues) {
				sbResult.append('\t');
				sbResult.append(possValue.toString());
				sbResult.append('\n');
			}

		sbResult.append("</cattribut>");
		return sbResult.toString();
	}

	/**
	 * Liefert Ein Boolean Flag dass signaliert, ob dieses Attribut schon
	 * ausgewaehlt ist / einen Wert beinhaltet. Der Methodenname ist deshalb
	 * bloed, weil die PossibleValues hier blanke Daten beinhalten, keine
	 * MinMaxVal und auch keinen boolean-Vergleichsstring.
	 * 
	 * @return true wenn das attribut genau einen moeglichen Wert hat
	 */
	public boolean isAlreadySelected() {
		// m_PossibleValues must exist; if no value was ever added, this throws
		// NullPointerException.
		return !(m_PossibleValues.size() != 1);
	}

	/** ========== Number of values */
	public int getPossibleDataCount() {
		if (m_PossibleValues != null)
		{
			return m_PossibleValues.size();
		}
		return 0;
	}

	/** ========== Return iterator della posible value */
	public Iterator<CDaten> getPossibleValueIter() {
		if (m_PossibleValues != null)
		{
			// Iterator over the live set; its remove deletes from this attribute.
			return m_PossibleValues.iterator();
		}
		// Callers must check for null, not only hasNext.
		return null;
	}
		
	@Override
	public int describeContents() {
		return 0;
	}
		
	@Override
	public void writeToParcel(Parcel pDest, int pFlags) {
		// Field order here must match createFromParcel exactly.
		pDest.writeParcelable(m_attribType, pFlags);
		pDest.writeDouble(m_dUmrechFak);
		ParcelHelper.writeBoolean(pDest, m_bAuswahlrelevant);
		pDest.writeString(m_strTAK_ID);
		pDest.writeString(m_strEinheit_ID);
		pDest.writeParcelable(m_Datentyp, pFlags);
		pDest.writeString(m_strTAK_Gestext);
		pDest.writeString(m_strEinheitKurzName);
		pDest.writeString(m_strTableName);
		final List<CDaten> list = new LinkedList<CDaten>();
		if (m_PossibleValues != null) {
			for (CDaten possValue : m_PossibleValues) {
				list.add(possValue);
			}
		}
		// Always writes an array, empty when there are no values.
		pDest.writeParcelableArray(list.toArray(new CDaten[0]), pFlags);
	}
		
	public static final Parcelable.Creator<CAttribut> CREATOR = 
		new Parcelable.Creator<CAttribut>() {
			public CAttribut createFromParcel(Parcel pIn) {
				final CAttribut result = new CAttribut();
				result.m_attribType = pIn.readParcelable(this.getClass().getClassLoader());
				result.m_dUmrechFak = pIn.readDouble();
				result.m_bAuswahlrelevant = ParcelHelper.readBoolean(pIn);
				result.m_strTAK_ID = pIn.readString();
				result.m_strEinheit_ID = pIn.readString();
				result.m_Datentyp = pIn.readParcelable(this.getClass().getClassLoader());
				result.m_strTAK_Gestext = pIn.readString();
				result.m_strEinheitKurzName = pIn.readString();
				result.m_strTableName = pIn.readString();
				final Parcelable[] possibleTmp = pIn.readParcelableArray(
					this.getClass().getClassLoader());
				// Values are added again one by one, so zero values leave m_PossibleValues null
				// even if an empty set was written, and values equal by compareTo collapse.
				for (Parcelable tmp : possibleTmp) {
					result.addDaten(CDaten.class.cast(tmp));
				}
				return result;
			}

			public CAttribut[] newArray(int pSize) {
				return new CAttribut[pSize];
			}
	};
}
