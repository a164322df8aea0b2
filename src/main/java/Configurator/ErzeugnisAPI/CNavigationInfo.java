/*
 * Holds a step count and two lists, TAK IDs and values, each created with that count as its
 * initial capacity; all fields are public.
 */
package Configurator.ErzeugnisAPI;

import java.util.ArrayList;
import java.util.List;

public  class CNavigationInfo{
	public int m_iNumOfStepsPosilble;
	public List<String> m_alTakIDs ;
	public List<Object> m_alValues;
	public CNavigationInfo(int pNumOfStepsPossible){
		m_iNumOfStepsPosilble=pNumOfStepsPossible;
		m_alTakIDs = new ArrayList<String>(m_iNumOfStepsPosilble);
		m_alValues = new ArrayList<Object>(m_iNumOfStepsPosilble);
		
	}			
}
