/*
 * Builds a tree of product group nodes, each with an ID, a name, a description, a product group
 * code, rump MLFB text and an image file name. addChild sets this node as the child's parent
 * before storing the child. The two search methods walk the tree depth first, check a node before
 * its children and stop at the first match. Most setters replace null with an empty string, so the
 * searches and isProductGroup can call methods on those fields without null checks.
 */
package Common.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This object describes objects of the PG (Product-Groups) hierarchy.
 *
 */

public class CPGHierarchy  implements Serializable{
	
	static final long serialVersionUID = 8214512882605923173L; 
	/**
	 * getChildren returns this live list, and children added through it directly do not get their
	 * parent set.
	 */
	private List<CPGHierarchy> mChildren = new ArrayList<CPGHierarchy>();	
	private long mHierarchyDataID = 0;
	private String mHierarchyName				= "";
	private String mHierarchyDescription		= "";
	private String mProductGroup				= "";
	private String mRumpMlfb				= "";
	private CPGHierarchy m_Parent = null;
	private String mImageFileName = "";
	
	/**
	 * The name passes through setName, so a null name becomes an empty string.
	 */
	public CPGHierarchy (long iDataID, String strName ){
		setID (iDataID);
		setName (strName);
	}
	public CPGHierarchy (final String strName, long iDataID, final String strDescription ){
		// Delegates with a null product group, which setProductGroup stores as an empty string, so
		// the node is not a product group.
		this (strName, iDataID, strDescription, (String)null);
	}
	public CPGHierarchy (final String strName, long iDataID, final String strDescription, final String strProductGroup ){
		this (iDataID, strName);
		setDescription(strDescription);
		setProductGroup(strProductGroup);
	}
	
	/**
	 * The product group stays empty. Each given child gets this node as its parent, and a null
	 * collection adds none.
	 */
	public CPGHierarchy (final String strName, long iDataID, final String strDescription, final Collection<? extends CPGHierarchy> vChildren ){
		this ( iDataID,strName);
		setDescription(strDescription);
		addChildren(vChildren);
	}

	
	public void setRumpMLFB(final String strRumpMLFB){
		mRumpMlfb = strRumpMLFB != null ? strRumpMLFB : ""; 
	}
	
	public String getRumpMLFB()
	{
		return mRumpMlfb;
	}

	
	/** Fetches this object or a child/grandchild/gg... of it with the given name. 
	 *  @param strName name to be found 
	 *  @return found product group or null if not.
	 */
	public CPGHierarchy getElementByName(String strName){
		// Checks this node first, then each child subtree in list order. For example, if two
		// grandchildren share a name, the one under the earlier child wins.
		CPGHierarchy clRet = null;
		
		if (mHierarchyName.equals( strName)){
			clRet = this;
		}		
		else {
			for (CPGHierarchy pgChild: mChildren){
				clRet = pgChild.getElementByName(strName);
				if (clRet != null)
					break;
			}
		}
			
		return clRet;
	}
	
	/** Fetches this object or a child/grandchild/gg... of it with the given erz_group. 
	 *  @param sbErzGroup erz_group to be found 
	 *  @return found product group or null if not.
	 */
	public CPGHierarchy getElementByErzGroup(final String sbErzGroup){
		// Unset product groups are empty strings, so searching for "" returns this node whenever
		// its own group is unset.
		CPGHierarchy clRet = null;
		
		if (mProductGroup != null && mProductGroup.equals( sbErzGroup)){
			clRet = this;
		}		
		else {
			for (CPGHierarchy pgChild: mChildren){
				clRet = pgChild.getElementByErzGroup(sbErzGroup);
				if (clRet != null)
					break;
			}
		}
			
		return clRet;
	}
	
	public void addChild(CPGHierarchy oPGChild)
	{
		oPGChild.setParent (this);
		mChildren.add( oPGChild );
	}
	
	public void setParent (CPGHierarchy oParent)
	{
		m_Parent = oParent;		
	}
	
	public CPGHierarchy getParent ()
	{
		return m_Parent;
	}
	
	public void addChildren(Collection<? extends CPGHierarchy> vChildren) {
		if (vChildren != null)
			for (CPGHierarchy oHiT: vChildren) 
				addChild (oHiT);
	}
	
	public List<CPGHierarchy> getChildren() {
		return mChildren;
	}

	public String getName() {
		return mHierarchyName;
	}

	public void setName(String name) {
		mHierarchyName = name != null ? name : "";
	}

	public String getDescription() {
		return mHierarchyDescription;
	}

	public void setDescription(String strDescription) {
		mHierarchyDescription = strDescription != null ? strDescription : "";
	}
	
	public long getID() 		{ return mHierarchyDataID;} 
	public void setID(long iDataID) { mHierarchyDataID = iDataID;} 
	
	public String getProductGroup() {
		return mProductGroup;
	}

	public void setProductGroup(String sbProductGroup) {
		mProductGroup = sbProductGroup != null ? sbProductGroup: "" ;
	}
	
	/**
	 * True only after a non-empty product group was set; setProductGroup turns null into "", which
	 * counts as none.
	 */
	public boolean isProductGroup(){
		return mProductGroup.length( ) > 0;
	}
	
	@Override
	public String toString() {
		// The description, not the name, serves as the text form.
		return mHierarchyDescription;
	}
	
	
	/** Name of the associated image file.
	 */
	public String getImageFile ()
	{
		return mImageFileName;
	}
	
	/**
	 * Unlike the other text setters, this stores null unchanged.
	 */
	public void setImageFile (String strFileName)
	{
		mImageFileName = strFileName;
	}


}
