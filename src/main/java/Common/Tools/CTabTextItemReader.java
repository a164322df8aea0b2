package Common.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Quasi einen Item-Reader fuer durch Tab getrennte Strings
 */
public class CTabTextItemReader extends BufferedReader {

	private String SR = "";

	/**
	 * Erster Konstruktor
	 * 
	 * @param reader
	 *            Das zugrundeliegende Objekt
	 */
	public CTabTextItemReader(Reader reader) {
		super(reader);
	}

	/**
	 * Liest den naechsten Item aus der SR-Kette und schneidet diesen von SR ab
	 * 
	 * @return String naechster Item
	 */
	public String getTheNextItem() {
		// Returns the text before the first tab and keeps the rest; "a\t\tb" gives "a", "", "b",
		// then "" on every later call.
		int indexTupel = SR.indexOf('\t');

		String result;

		if (indexTupel == -1) {
			result = SR;
			SR = "";
		} else {
			result = new String(SR.substring(0, indexTupel));
			indexTupel++;
			SR = new String(SR.substring(indexTupel));
		}
		return result;
	}

	/**
	 * Liest den naechsten Item aus der SR-Kette, die nach readLine belegt wird.
	 * 
	 * @return String Naechster Item
	 * @exception IOException
	 *                Wenn beim Lesen der naechsten Zeile ein Fehler auftritt
	 */
	public String readTheNextLine() throws IOException {
		// At end of input readLine returns null; then null is returned and SR is emptied.
		String line = readLine();
		if (line == null) {
			SR = "";
			return null;
		}
		SR = line.trim();
		// Replaces every comma, not only decimal ones: "1,5\tx,y" yields "1.5" and "x.y".
		SR = SR.replace(',', '.');
		int i = SR.indexOf('\t');
		while (i == 0) {
			SR = new String(SR.substring(1));
			SR = SR.trim();
			i = SR.indexOf('\t');
		}
		return getTheNextItem();
	}

	/**
	 * Liest die naechste Zeile in die SR-Kette, ersetzt das Dezimalkomma durch
	 * einen Punkt und entfernt fuehrende Tab-Zeichen. Die Zeile wird vorher
	 * nicht getrimmt.
	 * 
	 * @param p_bGetTheNextItem
	 *            wird nicht ausgewertet
	 * @return String Naechste Zeile
	 * @exception IOException
	 *                Falls beim Lesen einen Fehler auftritt
	 */
	public String readTheNextLine(final boolean p_bGetTheNextItem) throws IOException {
		String line = readLine();
		if (line == null) {
			SR = "";
			return null;
		}
		SR = line.replace(',', '.');
		int i = SR.indexOf('\t');
		// One pass is enough, since the trim inside also drops any further leading tabs and any
		// trailing ones.
		while (i == 0) {
			SR = new String(SR.substring(1));
			SR = SR.trim();
			i = SR.indexOf('\t');
		}
		return SR;
	}
}
