package Configurator.BusinessServices;

public class ConfiguratorException extends Exception {
	private String m_strExLocation = null;
	private String m_strExStatement = null;

	public ConfiguratorException() {
		super();
	}

	/**
	 * Only message, exLocationValue and exStatementValue are kept; exLocation and anIntValue are
	 * not stored.
	 */
	public ConfiguratorException(String message, String exLocation, int anIntValue, String exLocationValue, String exStatementValue) {
		super(message);
		m_strExLocation = exLocationValue;
		m_strExStatement = exStatementValue;
	}

	/**
	 * Setzt das Location-Member
	 * 
	 * @param exLocation Der Ort der Ausnahmebedingung
	 */
	public void setExLocation(String exLocation) {
		m_strExLocation = exLocation;
	}

	/**
	 * liefert das Location-Member
	 * 
	 * @return String Ort der Ausnahmebedingung
	 */
	public String getExLocation() {
		return m_strExLocation;
	}

	/**
	 * Setzt das Statement-Member
	 * 
	 * @param exStatement Das SQL-Statement das zur Ausnahmebedingung gefuehrt hat
	 */
	public void setExStatement(String exStatement) {
		m_strExStatement = exStatement;
	}

	/**
	 * liefert das Statement-Member
	 * 
	 * @return String SQL-Statement
	 */
	public String getExStatement() {
		return m_strExStatement;
	}

	/**
	 * An unset statement or location prints as "null"; the statement comes before the location.
	 */
	public String toString() {
		return super.toString() + "\n" + m_strExStatement + "\n"
				+ m_strExLocation;
	}
}
