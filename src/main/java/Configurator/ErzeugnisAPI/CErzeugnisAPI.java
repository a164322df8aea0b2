/*
 * Exposes configurator operations through one internal API object, created with the language ID,
 * and forwards each call to it. Most methods return the internal result unchanged.
 * queryPossibleAttributesAndValues, both startSessionByMlfb overloads and getMLFBByAttributes
 * instead turn a null result into a ConfiguratorException, so they never return null. The only
 * field is the internal object, so any state kept between calls, such as what endSession ends, is
 * held there and shared by all calls on one instance.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CPGHierarchy;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.AppDepInfo.CAppDepInfo;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.Enums.CSID;

public class CErzeugnisAPI
{
	/**
	 * Final and set once in the constructor, so all calls on this instance reach the same internal
	 * object.
	 */
	private final CInternalErzeugnisAPI mInternalErzeugnisAPI;
	
    public CErzeugnisAPI( CSID LangID )
    {
        mInternalErzeugnisAPI = new CInternalErzeugnisAPI( LangID );
    }
    
    public CSID getLangID()
    {
    	return (mInternalErzeugnisAPI!=null) ? mInternalErzeugnisAPI.getLangID():null;   
    }
    
    public void processNotAuswahlrelevant()
    {
    	// Delegates with true as the flag argument and returns nothing.
    	mInternalErzeugnisAPI.fillAttribsWithData( true );
    }

    public CProduct queryProductForConfiguration( )
        throws ConfiguratorException
        { return queryProductForConfiguration( null ); }

    public CProduct queryProductForConfiguration( String mlfbHint ) 
    {
        return(mInternalErzeugnisAPI.queryProductForConfiguration( mlfbHint ));
    }

    public java.util.List<CDatenComp>	getDefaultValues( )
        { return mInternalErzeugnisAPI.getDefaultValues(); } 

    public java.util.List<CAttributeWithIDs>	queryPossibleAttributesAndValues( java.util.List<String> prodTakNodes
                                                                                 ,java.util.List<String> compareOperators
                                                                                 ,java.util.List<Object>   details
                                                                                 ) 
        throws ConfiguratorException
    {
        mInternalErzeugnisAPI.queryAttributsAndValues( prodTakNodes, compareOperators, details );
        // queryAttributsAndValues returns nothing that is used here; the attribute list comes from
        // a second call on the same internal object, made after the first, with true as its
        // argument.
        java.util.List<CAttributeWithIDs> attribVec = mInternalErzeugnisAPI.generateCommonAttributVector( true );
        // A null list becomes an exception, so a normal return is never null.
        if( null == attribVec )
            throw new ConfiguratorException( );
        return attribVec;
    }
    
    public java.util.List<CAttributeWithIDs>	queryImpossibleAttributesAndValues( java.util.List<String> prodTakNodes
                                                                                ,java.util.List<String> compareOperators
                                                                                ,java.util.List<Object>   details
                                                                                ) 
            throws ConfiguratorException
    {
    	// Unlike the possible-values query, this returns the internal result as it is, null
    	// included.
    	return(mInternalErzeugnisAPI.queryImpossibleAttributsAndValues( prodTakNodes, compareOperators, details ));
    }
    
    public java.util.List<CAttributeWithIDs>	queryOnlyPossibleAttributesAndValues( java.util.List<String> prodTakNodes, java.util.List<Object> details )
            throws ConfiguratorException
    {
        return(mInternalErzeugnisAPI.queryOnlyPossibleAttributesAndValues( prodTakNodes, details ));
    }
    
    public CPGHierarchy	getPGHierarchy( )
    {   
    	CAppDepInfo ADI = mInternalErzeugnisAPI.getAppDepInfo();
    	// Without application dependency info there is no hierarchy, so null is returned instead
    	// of an exception.
    	if(ADI == null)
    		return(null);
    	return ADI.getHierarchyTree();
    }

    public void endSession( )
    {
        mInternalErzeugnisAPI.endSession();
    }
    
    public CSession startSessionByMlfb( String mlfb )
    	throws ConfiguratorException
    {
    	// This overload passes null for the product group and otherwise matches the two-argument
    	// version.
    	CSession session= mInternalErzeugnisAPI.openSession( mlfb, null, true );
        // A session that could not be opened arrives as null and is reported as an exception.
        if( null == session )
            throw new ConfiguratorException( );
        return session;
    }
    
    public CSession startSessionByMlfb( String mlfb, String erzgroup ) 
        throws ConfiguratorException
    {
        // Both overloads pass true as the third argument to openSession.
        CSession session = mInternalErzeugnisAPI.openSession( mlfb, erzgroup, true );
        if( null == session )
            throw new ConfiguratorException( );
        return session;
    }
    
    public boolean checkRumpf( String mlfb )
    {
        // A null code is rejected here without calling the internal object; otherwise the check
        // runs with false as its second argument, while openSession gets true.
        if( null == mlfb )
            return false;
        return mInternalErzeugnisAPI.checkMLFBUseOpenSession( mlfb, false );
    }
    
    public String	getMLFBByAttributes(  )
        throws ConfiguratorException
    {
        // A null result is turned into an exception, so callers get either a code or a
        // ConfiguratorException.
        String mlfb = mInternalErzeugnisAPI.getCurrentMLFB( );
        if( null == mlfb )
            throw new ConfiguratorException( );
        return mlfb;
    }
  
    public java.util.Set<String>	getMLFBs( String erzgroup )
        { return mInternalErzeugnisAPI.getMLFBs( erzgroup ); }
    
    public void		translateProduct( Common.Product.CProduct product, String langID )
    	throws ConfiguratorException
    { 
        // The language string is converted to a CSID first, the same type the constructor takes.
        mInternalErzeugnisAPI.translateProduct( product, CSID.getLanguageID(langID) );
    }
    
    public java.util.List<CProduct>				queryProductWithData( String   productNode
                                                           ,java.util.List<String> prodTakNodes
                                                           ,java.util.List<String> compareOperators
                                                           ,java.util.List<Object>   details
                                                           ,boolean          order
                                                           ) 
    	throws ConfiguratorException
    { return( mInternalErzeugnisAPI.queryProductWithData( productNode, prodTakNodes,compareOperators,details,order ) ); }

    /**
     * This and the remaining methods forward their arguments and return the internal result
     * unchanged.
     */
    public String getErzgroup( String mlfb )
        { return(mInternalErzeugnisAPI.getErzgroup( mlfb )); }
    
    public java.util.Set<String> getProductGroups( String mlfb )
        { return(mInternalErzeugnisAPI.getProductGroups( mlfb )); }
    
    public boolean isEnvTak( String taknum )
    { return(mInternalErzeugnisAPI.isEnvTak( taknum )); }

    public boolean isMainTak( String taknum )
    { return(mInternalErzeugnisAPI.isMainTak( taknum )); }

    public void setForceTranslate( boolean flag )
    { mInternalErzeugnisAPI.setForceTranslate( flag ); }
}
