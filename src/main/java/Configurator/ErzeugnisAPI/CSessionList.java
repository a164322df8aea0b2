/*
 * Holds at most one open CSession and a map from product-group name to rumpf that is filled once,
 * in the constructor, from the ProductGroups table. A pattern or group name is resolved to a group
 * name by getErzgroup. It first looks for a direct hit on a group name or rumpf. Failing that, it
 * uses CRumpfCompare and then a COUNT query against the group's own table. newSession,
 * reInitSession and resetSession resolve their argument this way before they create, reinitialise
 * or reset the session. The remaining public methods forward to the current session and return
 * null, false, 0 or an empty string when none is open.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.Enums.CSID;
import Configurator.ErzeugnisAPI.Tools.CRumpfCompare;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Die Session-Liste : Verwaltet die einzelnen Instanzen der Erzeugnis-Selektion.
 * Erzeugt neue Sessions für ein übergebenes Muster.
 *
 */
public class CSessionList {

    // Current Session
    private CSession mSession = null;

    // Alle möglichen Erzeugnisgruppen
    private final Map<String, String> possibleErzgroups = new HashMap<>();

    /**
     * Language id from the constructor, handed to every CSession that newSession creates.
     */
    private CSID languageId = null;


    /**
     * Liest die Erzeugnisgruppen aus der Datenbank
     */
    public CSessionList(final CSID cid) {

        languageId = cid;

        // Die möglichen Erzeugnisgruppen ermitteln
        final Cursor cursor = DatabaseAPI.sendSqlCommand("SELECT * FROM ProductGroups");
        // move(1) advances one row per call and returns false after the last row, so each
        // ProductGroups row is read once.
        while (cursor.move(1)) {
            // Names are trimmed before they become keys, and a repeated name overwrites the
            // earlier rumpf. The rumpf is stored as read and may be null, so readers trim it only
            // after a null check.
            final String erzg = cursor.getString(DatabaseAPI.getColumnIndex(cursor, "erzgr")).trim();
            final String rumpf = cursor.getString(DatabaseAPI.getColumnIndex(cursor, "rumpf"));
            possibleErzgroups.put(erzg, rumpf);
        }
        // The map is written only here, so every later lookup works on this snapshot.
        cursor.close();
    }


    /* ---------------------------------------------------------------------------------------------------------------------- */

    /**
     * Gibt die geöffnete Session zurück.
     */
    public CSession getSession() {
        return mSession;
    }


    /**
     * Liefert eine Liste mit Erzeugnisgruppen zurück
     * 
     * @param rumpfML the rumpf pattern
     * 
     */
    public Set<String> getProductGroups(String rumpfML) {

        // Wenn kein Rumpf übergeben wird ...
        if (rumpfML == null) {
            // A null pattern yields an immutable empty set, not null.
            return Collections.emptySet();
        }
        
        // Erzeugnisgruppen-Liste
        final Set<String> erzgrlist = new HashSet<>();

        // Endet er mit einem Dollar-Zeichen ?
        if (rumpfML.endsWith("$")) {

            // Das Zeichen entfernen
            rumpfML = rumpfML.substring(0, rumpfML.length()-1);
        }

        // Durchsucht alle möglichen Erzeugnisgruppen ...
        for (Map.Entry<String, String> entry : possibleErzgroups.entrySet()) {

            // Werte auslesen
            final String erzgroupName = entry.getKey().trim();
            // A null rumpf is passed on unchanged, and CRumpfCompare.matches returns false for it.
            final String rumpf = entry.getValue() != null ? entry.getValue().trim() : null;

            // Zur Liste hinzufügen ?
            if (erzgroupName.equals(rumpfML) || rumpfML.equals(erzgroupName + "%")) {
                // A direct hit on the name, with or without one trailing %, needs no database
                // query. For example, pattern "AB%" adds group "AB". Unlike the first pass in
                // getErzgroup, this comparison is case-sensitive.
                erzgrlist.add(erzgroupName);
            }
            else {

                // Auf Übereinstimmung prüfen
                if (CRumpfCompare.matches(rumpfML, null, rumpf, true)) {

                    // Die Erzeugnisgruppe darf nicht leer sein
                    if (erzgroupName.length() > 0) {

                        // Anfrage (Hochkommas im Muster maskieren)
                        String query = "Select COUNT([erzeugnisnummer]) from [" + erzgroupName + "]";
                        // Single quotes in the pattern are doubled so it stays inside the SQL
                        // string literal. The table queried is named after the group itself.
                        query += (" where [erzeugnisnummer] like '" + rumpfML.replace("'", "''"));
                        // A % is appended unless one is already there, which makes the LIKE a
                        // prefix match: pattern AB1 becomes like 'AB1%'.
                        query += rumpfML.endsWith("%") ? "'" : "%'";

                        // Ergebnis-Cursor
                        Cursor cursor = DatabaseAPI.sendSqlCommand(query);
                        // COUNT yields one row, and the group is kept only when at least one
                        // product number in its table matches.
                        if (cursor.move(1)) {
                            
                            // Wenn mindestens einen Datensatz existiert ...
                            if (cursor.getInt(0) > 0)
                                
                                // Zur Liste hinzufügen
                                erzgrlist.add(erzgroupName);
                        }
                        cursor.close();	// Cursor schließen
                    }
                }
            }
        }
        // Several groups can match, and because the result is a HashSet it has no defined order.
        return erzgrlist;
    }


    /**
     * Liefert den zum Rumpf-String passenden Gruppennamen zurück ...
     * 
     * @param rumpfML the rumpf pattern
     * 
     */
    public String getErzgroup(String rumpfML) {

        // Wenn kein Rumpf übergeben wird ...
        if (rumpfML == null) {
            // An empty string, not null, signals no match; newSession relies on this when it calls
            // length() on the result.
            return "";
        }

        // The trailing $ is removed only from rumpfPattern. The rumpf comparison in the first loop
        // still uses the unchanged rumpfML.
        String rumpfPattern = rumpfML;

        // Endet er mit einem Dollar-Zeichen ?
        if (rumpfML.endsWith("$")) {

            // Das Zeichen entfernen
            rumpfPattern = rumpfML.substring(0, rumpfML.length()-1);
        }
        
        // Exakter Treffer über Gruppenname oder Rumpf ?
        for (String erzgroupName : possibleErzgroups.keySet()) {

            // Passt der Rumpf dieser Gruppe zum übergebenen Wert ?
            if (erzgroupName.equalsIgnoreCase(rumpfPattern) || rumpfML.equals(possibleErzgroups.get(erzgroupName)) || rumpfPattern.equalsIgnoreCase(erzgroupName + "%")) {
                
                // The first hit in HashMap iteration order wins, with no database query. Names are
                // compared ignoring case, while the stored rumpf must equal the argument exactly.
                return erzgroupName;
            }
        }

        // Durchsucht alle möglichen Erzeugnisgruppen ...
        for (Map.Entry<String, String> entry : possibleErzgroups.entrySet()) {

            // Werte auslesen
            final String erzgroupName = entry.getKey().trim();
            // The second pass calls matches with the group name and variabel false. It only
            // succeeds when the group's rumpf is shorter than the pattern with its % removed, and
            // then either the pattern starts with the group name or the rumpf, with _ as a
            // wildcard, is a prefix of the pattern. Example: group "AB" with rumpf "AB1_" and
            // argument "AB12C$" give pattern "AB12C". 4 < 5 and "AB12C" starts with "AB", so the
            // table is counted with like 'AB12C%'.
            final String rumpf = entry.getValue() != null ? entry.getValue().trim() : null;

            // Auf Übereinstimmung prüfen
            if (CRumpfCompare.matches(rumpfPattern.replace("%", ""), erzgroupName, rumpf, false)) {

                // Die Erzeugnisgruppe darf nicht leer sein
                if (erzgroupName.length() > 0) {

                    // Anfrage (Hochkommas im Muster maskieren)
                    String query = "Select COUNT([erzeugnisnummer]) from [" + erzgroupName + "]";
                    // Same quoting and prefix rule as in getProductGroups.
                    query += (" where [erzeugnisnummer] like '" + rumpfPattern.replace("'", "''"));
                    query += rumpfPattern.endsWith("%") ? "'" : "%'";

                    // Ergebnis-Cursor
                    Cursor cursor = DatabaseAPI.sendSqlCommand(query);
                    // The count result is kept in ok so the cursor is closed before the method
                    // returns.
                    boolean ok = false;
                    if (cursor.move(1)) {

                        // Wenn mindestens einen Datensatz existiert ...
                        if (cursor.getInt(0) > 0) {
                            ok = true;
                        }
                    }
                    cursor.close();	// Cursor schließen

                    // Hier in Ordnung ?
                    if (ok) { return erzgroupName; }
                }
            }
        }
        // No group matched by name, by rumpf, or by having products in its table.
        return "";
    }


    /**
     * Erzeugt eine neue Session
     * 
     * @param  mlfb  The rumpf pattern
     * @param  erzgroup  The product group
     * 
     */
    public CSession newSession(final String mlfb, final String erzgroup, boolean initSession) {

        // The old session is closed before anything else. This happens even if the new group
        // cannot be resolved, which leaves no session open.
        if (mSession != null) {
            closeSession();
        }

        String erzgr;

        // An explicit group argument takes precedence over mlfb. Both are resolved through
        // getErzgroup, so a group can be given by name or by rumpf.
        if (erzgroup != null) {
            erzgr = getErzgroup(erzgroup);	// Umschlüsseln
        }
        else {
            erzgr = getErzgroup(mlfb);	// Umschlüsseln
        }

        // An unresolvable group returns null and leaves every forwarding method on its fallback.
        if (erzgr.length() == 0) {
            mSession = null;
        }
        else {

            // Ersatznnummer ?
            if ( mlfb == null || erzgr.equals(mlfb) || mlfb.equals(erzgr + "%") || mlfb.equals(erzgr + "_")) {

                // A null mlfb, or one that is just the group name optionally followed by % or _,
                // opens the session without a product number. With group "AB", "AB_" opens without
                // a number, while "AB12" is passed on.
                mSession = new CSession(languageId, erzgr, null, initSession);
            }
            else {
                mSession = new CSession(languageId, erzgr, mlfb, initSession);
            }
        }
        return mSession;
    }

    /**
     * With no session open, this only clears the field.
     */
    public void closeSession() {

        // Objekt existiert nocht ?
        if (mSession != null) {
            mSession.close();
        }
        mSession = null;
    }

    /**
     * Returns null when no session is open. Unlike newSession, only the bare group name and name
     * plus % count as "no number" here, so "AB_" is passed on to reInit.
     */
    public CSession reInitSession(String mlfb) {
        
        // Schon ein Session
        if (mSession != null) {
            
            // Umschlüsseln !!
            String strErzgr = getErzgroup(mlfb);
            if (mlfb == null || strErzgr.equals(mlfb) || mlfb.equals(strErzgr + "%")) {
                mSession.reInit(null);
            }
            else {
                mSession.reInit(mlfb);
            }
        }
        return mSession;
    }

    /**
     * Resets without a product number; determineMlfb goes straight to CSession.reset.
     */
    public void resetSession(boolean determineMlfb) {
        
        // Schon ein Session
        if (mSession != null)
            
            // Reinitialisieren
            mSession.reset(null, determineMlfb);
    }

    /**
     * Uses the same group check as reInitSession, but always resets with determineMlfb set to
     * true.
     */
    public void resetSession(final String mlfb) {
        
        // Schon ein Session
        if (mSession != null) {
            
            // Umschlüsseln
            final String strErzgr = getErzgroup(mlfb);

            // Ersatznnummer ?
            if ( mlfb == null || strErzgr.equals(mlfb) || mlfb.equals(strErzgr + "%")) {
                
                mSession.reset(null, true);
            }
            else {
                mSession.reset(mlfb, true);
            }
        }
    }


    /// <summary>
    /// Gibt die Erzeugnisgruppe der aktuellen Session zurück.
    /// </summary>
    public String getErzgroup() {
        
        // Session offen?
        if (mSession != null) {
            return mSession.getErzgr();
        }
        // Returns null here, whereas the pattern overload returns an empty string when nothing
        // matches.
        return null;	// Nein, nichts zurückgeben.
    }
    
    /**
     * Returns false both without a session and when the session reports false. A
     * ConfiguratorException from the session propagates.
     */
    public boolean SessionQueryValues(final List<CDatenComp> datalist) throws ConfiguratorException {
        
        return mSession != null && mSession.queryValues(datalist);
    }

    /**
     * Returns null, not an empty list, when no session is open.
     */
    public List<CAttributeWithIDs> generateCommonAttributVector(boolean nocheck) {
        
        return mSession != null ? mSession.generateCommonAttributVector(nocheck) : null;
    }

    public CAttribute generateCommonAttribute(String name, boolean state) {
        
        return mSession != null ? mSession.generateCommonAttribute(name, state) : null;
    }

    /**
     * Returns an empty string, not null, when no session is open.
     */
    public String getCurrentMLFB() {
        
        return mSession != null ? mSession.getCurrentMLFB() : "";
    }
    
    public void fillAttribsWithData(boolean state) {
        
        if (mSession != null)
            mSession.fillAttribsWithData(state);
    }

    public void fillAttribsWithData() {
        
        if (mSession != null)
            mSession.fillAttribsWithData();
    }

    /**
     * A null mlfbValue asks for the product of the current configuration; otherwise the product
     * for that number is queried.
     */
    public CProduct queryProductForConfiguration(final String mlfbValue) {
        
        if (mSession != null) {
        
            // Kein MLFB übergeben ?
            if (mlfbValue == null) {
                return mSession.queryProductForConfiguration();
            }
            else {
                return mSession.queryProductForMlfb(mlfbValue);
            }
        }
        return null;
    }

    public boolean autoSelect(List<String> reqTakNames) {
        
        return mSession != null && mSession.autoSelect(reqTakNames);
    }

    public int getValidMLFBCount() {
        
        return mSession != null ? mSession.getValidMLFBCount() : 0;
    }

    /**
     * langId is passed through, so it may differ from languageId.
     */
    public String translateText(final String takName, final String value, final String langId) {

        return mSession != null ? mSession.translateText(takName, value, langId) : null;
    }

    public List<String> getSelectedAttribOrder() {
        
        return mSession != null ? mSession.getSelectedAttribOrder() : null;
    }

    public int getPossibleDataCount(String name) {
        
        return mSession != null ? mSession.getPossibleDataCount(name) : 0;
    }

    public boolean isEnvTak(String name) {
        
        return mSession != null && mSession.isEnvTak(name);
    }

    public boolean isMainTak(String name) {
        
        return mSession != null && mSession.isMainTak(name);
    }

    public boolean fillAttribWithData(String name) {
        
        return mSession != null && mSession.fillAttribWithData(name);
    }

    public void selectDefaultValues() {
        
        if (mSession != null)
            mSession.selectDefaultValues();
    }

    public List<CDatenComp> getDefaultValues() {
        
        return mSession != null ? mSession.getDefaultValue() : null;
    }
}
