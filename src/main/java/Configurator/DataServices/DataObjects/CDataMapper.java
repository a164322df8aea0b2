package Configurator.DataServices.DataObjects;

import Common.Product.CAttribute;

import Configurator.DataServices.Enums.CDataType;
import Configurator.DataServices.Enums.CSID;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class handles the service data mapping from
 * short tak to long tak and vice versa.
 * 
 */
public class CDataMapper
{
	/**
	 * Each direction has its own map. Keys are the trimmed TAK ids from the Mapping table, so a
	 * lookup with a padded id finds nothing.
	 */
	private Map<String, String> m_takMappingLong2Short;
	/**
	 * One CDataMapping per row is shared by both unit maps. A TAK without a unit row has no entry,
	 * and its value passes through unscaled.
	 */
	private Map<String, CDataMapping> m_unitMappingLong2Short;
	private Map<String, String> m_takMappingShort2Long;
	private Map<String, CDataMapping> m_unitMappingShort2Long;

	/**
	 * Constructs the mapper and loads the tak and unit
	 * mappings for the given language and catalogue group.
	 */
	public CDataMapper(CSID csid, String catGroup)
	{
		m_takMappingLong2Short = new HashMap<String, String>();
		m_unitMappingLong2Short = new HashMap<String, CDataMapping>();
		m_takMappingShort2Long = new HashMap<String, String>();
		m_unitMappingShort2Long = new HashMap<String, CDataMapping>();

		// Quotes are doubled so the group stays inside the SQL string literal
		String escapedCatGroup = String.valueOf(catGroup).replace("'", "''");

		// Initialize TAK mapping
		Cursor crsr;
		// Later rows overwrite earlier ones. When several long ids map to one short id, the
		// short-to-long map keeps the last row read.
		crsr = DatabaseAPI.sendSqlCommand("select TAK_LONG, TAK_SHORT, EINHEIT_ID from Mapping where ErzGr='" + escapedCatGroup + "'");
		// move(1) returns false past the last row. An empty result leaves both maps empty, and
		// every lookup then returns its input.
		while (crsr.move(1))
		{
			String takLong = crsr.getString(0).trim();
			String takShort = crsr.getString(1).trim();
			m_takMappingLong2Short.put(takLong, takShort);
			m_takMappingShort2Long.put(takShort, takLong);
		}
		crsr.close();

		// Initialize Unit mapping
		StringBuffer buff = new StringBuffer();
		// Only units translated for this csid are loaded. The factor comes from UnitDefinition,
		// and the unit text and id come from UnitTranslation.
		buff.append("SELECT Mapping.TAK_SHORT, Mapping.TAK_LONG, UnitTranslation.SI_EIN_K, UnitTranslation.S_ID, ");
		buff.append("Mapping.ErzGr, UnitDefinition.UMRFAK, UnitTranslation.EINHEIT_ID ");
		buff.append("FROM UnitTranslation INNER JOIN ");
		buff.append("Mapping, UnitDefinition ON Mapping.EINHEIT_ID = UnitDefinition.EINHEIT_ID ");
		buff.append("AND UnitTranslation.EINHEIT_ID = UnitDefinition.EINHEIT_ID ");
		buff.append("WHERE ErzGr='" + escapedCatGroup + "' ");
		buff.append("AND S_ID='" + csid.toString() + "'");
		
		crsr = DatabaseAPI.sendSqlCommand(buff.toString());
		while (crsr.move(1))
		{
			String takShort = crsr.getString(0).trim();
			String takLong = crsr.getString(1).trim();
			// By select order, column 2 is the unit text, 6 the unit id and 5 the factor.
			CDataMapping unitMapping = new CDataMapping(crsr.getString(2), crsr.getString(6), crsr.getDouble(5));

			m_unitMappingShort2Long.put(takShort, unitMapping);
			m_unitMappingLong2Short.put(takLong, unitMapping);
		}
		crsr.close();
		
	}

	/**
	 * Checks whether the given {@link CDatenComp} tak id needs a mapping from short
	 * to long and replaces the tak id with the long tak id.
	 * 
	 * @param comp			The data component that will be checked
	 * 						and mapped.
	 */
	public void mapFromShort2Long(CDatenComp comp)
	{
		// The short id is captured before setTAK_ID replaces it, because the unit map is keyed by
		// the short id.
		String value = comp.getTAK_ID();
		if (m_takMappingShort2Long.containsKey(value))
		{
			comp.setTAK_ID(m_takMappingShort2Long.get(value));

			// Checked whether the attribute has a unit
			CDataMapping mappingModifier = m_unitMappingShort2Long.get(value);
			// Short to long multiplies by the factor and long to short divides, so the two
			// directions undo each other: with factor 1000, 2.5 becomes 2500 and back. Non-numeric
			// values keep their value.
			if (mappingModifier != null)
			{
				// Check if the attribute is a numerical value
				if (comp.getDatentyp().equals(CDataType.ZAHL))
				{
					// Adjust the value by modifying it using
					// the unit modifier.
					comp.setZahl(comp.getZahl() * mappingModifier.getFactor());
				}
			}
		}
	}

	/**
	 * Maps the given tak-id from short to long tak id.
	 * 
	 * @param value			The short tak id
	 * 
	 * @return				The long tak id if a mapping was
	 * 						found, otherwise the given tak id.
	 */
	public String mapFromShort2Long(String value)
	{
		if (m_takMappingShort2Long.containsKey(value))
		{
			return m_takMappingShort2Long.get(value);
		}
		return value;
	}

	/**
	 * Checks whether the given {@link CAttribute} tak id needs a mapping from long
	 * to short and replaces the tak id with the short tak id.
	 * 
	 * @param attribute			The data component that will be checked
	 * 							and mapped.
	 */
	@SuppressWarnings("unchecked")
	public void mapFromLong2Short(CAttribute attribute)
	{
		// Captured before the id is replaced, because the unit map is keyed by the long id.
		String value = attribute.getTAKID();
		if (m_takMappingLong2Short.containsKey(value))
		{
			attribute.setTAKID(m_takMappingLong2Short.get(value));

			// Check whether the attribute has a unit
			CDataMapping mappingModifier = m_unitMappingLong2Short.get(value);
			if (mappingModifier != null)
			{
				Object data = attribute.getValue();
				
				// Adjust the attribute to the mapped units
				attribute.setUnit(mappingModifier.getUnitText());
				// The unit is replaced before the value. It is replaced even when the value is
				// neither a list nor a number and so stays unscaled.
				attribute.setUnitID(mappingModifier.getUnitId());

				// Adjust the value by modifying it using
				// the unit modifier.
				
				if(data instanceof List<?>)
				{
					// Elements must be Numbers or null. Nulls keep their position, and any other
					// type throws ClassCastException. The result is always a new List<Double>.
					Iterator<Object> iter = ((List<Object>)data).iterator();
					List<Double> newData = new ArrayList<Double>();
					while(iter.hasNext())
					{
						Object o = iter.next();
						if (o != null)
						{
							newData.add(Number.class.cast(o).doubleValue() / mappingModifier.getFactor());
						}
						else
						{
							newData.add(null);
						}
					}
					attribute.setValue(newData, 0L);					
				}
				else if(data instanceof Number)
				{
					attribute.setValue(Number.class.cast(data).doubleValue() / mappingModifier.getFactor(), 0L);
				}
			}
		}
	}
	
	/**
	 * Gets the given value with the mapping for the
	 * given tak id. If no mapping exists for the given
	 * tak id, then the same value will be returned.
	 * 
	 * @param value				The double value for which a mapping
	 * 							might exist.
	 * @param takId				The tak id in long.
	 * 
	 * @return					The mapped value if a mapping existed.
	 */
	public Double getLong2ShortMappedValue(String takId, Double value)
	{
		// A null value is returned before any lookup.
		if (value == null)
		{
			return value;
		}
		
		CDataMapping mapping = m_unitMappingLong2Short.get(takId);
		if (mapping != null)
		{
			// With factor 1000, 2500 gives 2.5.
			return value / mapping.getFactor();
		}
		
		return value;
	}
	
	/**
	 * Gets the mapped unit for the given tak id.
	 * If no unit mapping exists for the given tak
	 * id, then the given unit is returned.
	 * 
	 * @param takId				The tak id for which
	 * 							a mapping might exist.
	 * @param unit				The unit for the tak id (unmapped)
	 * 
	 * @return					The mapped unit.
	 */
	public String getLong2ShortMappedUnit(String takId, String unit)
	{
		// Only the unit map is consulted. A TAK with a TAK mapping but no unit row gets the given
		// unit back.
		CDataMapping mapping = m_unitMappingLong2Short.get(takId);
		if (mapping != null)
		{
			return mapping.getUnitText();
		}
		
		return unit;
	}
	
	/**
	 * Maps the given tak-id from long to short tak id.
	 * 
	 * @param value				The long tak id
	 * 
	 * @return					The short tak id if a mapping was
	 * 							found, otherwise the given tak id.
	 */
	public String mapFromLong2Short(String value)
	{
		if (m_takMappingLong2Short.containsKey(value))
		{
			return m_takMappingLong2Short.get(value);
		}
		return value;
	}
}
