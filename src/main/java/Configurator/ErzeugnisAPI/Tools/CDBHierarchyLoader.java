/*
 * Builds a tree of CPGHierarchy nodes for one language id and one hierarchy name from several
 * hierarchy tables. loadHierarchy first reads every definition into a SparseArray keyed by id and
 * records each id's parent ids. It then attaches descriptions and product-group nodes, finds the
 * root by name and hangs the root's direct children under it. makePGHierarchyTree walks down from
 * the root's children, adding further nodes from the parent map, and hasChild keeps a node from
 * being added twice to the same parent.
 */
package Configurator.ErzeugnisAPI.Tools;

import Common.Product.CPGHierarchy;

import Configurator.DataServices.Enums.CSID;

import android.database.Cursor;
import android.util.SparseArray;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.ArrayList;
import java.util.List;

public class CDBHierarchyLoader {

	public static CPGHierarchy loadHierarchy(CSID sid, String name) {
		
		Integer id;
		String hierarchyName, erzgr, rumpfMlfb, description, imgPath;
		SparseArray<CPGHierarchy> hierarchies = new SparseArray<>();
		SparseArray<List<Integer>> parentIDs = new SparseArray<>();

		//load the hierarchies
		Cursor res = DatabaseAPI.sendSqlCommand("SELECT hierarchyid, hierarchyname from TBL_HIERARCHY_DEFINITION");
		while (res.move(1)) {

			id = res.getInt(0);
			hierarchyName = res.getString(1).trim();

			CPGHierarchy h = new CPGHierarchy(id, hierarchyName);

			hierarchies.put(id, h);
		}
		res.close();

		//add the parent ID's
		res = DatabaseAPI.sendSqlCommand("SELECT hierarchyid, parentid FROM TBL_HIERARCHY_TREE order by hierarchyid ");
		while (res.move(1)) {
			
			id = res.getInt(0);
			// A null parent becomes 0, and an id listed with several parents keeps all of them in
			// row order.
			Integer parentid = (res.isNull(1)) ? 0 :  res.getInt(1);

			if (parentIDs.get(id) != null)
				parentIDs.get(id).add(parentid);
			else {
				List<Integer> ids = new ArrayList<>();
				ids.add(parentid);
				parentIDs.put(id, ids);
			}
		}
		res.close();

		//add hierarchy descriptions
		String query = "select REFHIERARCHYID,DESCRIPTION from HIERARCHYDESCRIPTION where S_ID = '" + sid;
		res = DatabaseAPI.sendSqlCommand(query + "'");		
		while (res.move(1)) {
			
			id = res.getInt(0);
			description = res.getString(1).trim();
			
			if (hierarchies.get(id) != null)
				hierarchies.get(id).setDescription(description);
		}
		res.close();

		//add productgroups info to the hierarchies
		query = "select REFHIERARCHYID, eb.ERZGR, RUMPF, BESCHREIBUNG, IMAGE from" +
				" HIERARCHYMEMBERS HM, ProductGroupsTranslation eb ";
		query += " where hm.erzgr = eb.erzgr and eb.s_id ='";
		query += sid.name();
		res = DatabaseAPI.sendSqlCommand(query + "'");
		
		while (res.move(1)) {
			
			id = res.getInt(0);
			erzgr = res.getString(1).trim();
			rumpfMlfb = res.getString(2).trim();
			description = res.isNull(3) ? "" : res.getString(3).trim();
			imgPath = res.isNull(4) ? "" : res.getString(4);

			CPGHierarchy cpgh = new CPGHierarchy(description, id, description, erzgr);
			cpgh.setImageFile(imgPath);
			cpgh.setRumpMLFB(rumpfMlfb);

			// Product-group rows whose hierarchy id has no definition are dropped.
			if (hierarchies.get(id) != null)
				hierarchies.get(id).addChild(cpgh);

		}
		res.close();
		
		CPGHierarchy hRoot  = null;
		// Stays -1 when no definition carries the given name; a null id in the found row becomes
		// 0.
		Integer rootId = -1;
		//get the root hierarchy for the given product name (quotes in the name are escaped)
		query = "SELECT hierarchyid FROM TBL_HIERARCHY_DEFINITION";
		query += " WHERE hierarchyname = '" + (name != null ? name.replace("'", "''") : null) + "'";
		
		res = DatabaseAPI.sendSqlCommand(query);
		if (res.move(1)) {
			
			rootId = (res.isNull(0)) ? 0 : res.getInt(0);
			hRoot = hierarchies.get(rootId);
		}
		res.close();
		
		// if no root hierarchy exist, create one
		if (hRoot == null)	{
			// A placeholder root is used when none is found, so the method never returns null.
			hRoot = new CPGHierarchy("root", rootId, "root hierarchy for " + name);
		}

		Integer key = 0;
		for (int i = 0; i < parentIDs.size(); i++) {
			key = parentIDs.keyAt(i);
			for (Integer ch_parentid : parentIDs.valueAt(i)) {
				// The parent must also exist in hierarchies, so children are attached only to a
				// root read from the definitions. break stops after the first matching parent
				// entry, so each id is added once.
				if (ch_parentid == hRoot.getID()) {
					if (hierarchies.get(key) != null && hierarchies.get(ch_parentid) != null) {
						hierarchies.get(ch_parentid).addChild(hierarchies.get(key));
						break;
					}
				}
			}
		}

		//return the hierarchy tree
		return makePGHierarchyTree(hRoot, hierarchies, parentIDs);
	}

	/**
	 * For each child of hRoot, this adds every hierarchy whose parent list contains that child's
	 * id and that is not already attached. It recurses into the child only when nothing was added
	 * or the last node added is not a product group.
	 */
	private static CPGHierarchy makePGHierarchyTree(CPGHierarchy hRoot,
	        SparseArray<CPGHierarchy> hArray, SparseArray<List<Integer>> childParentIDs) {
		
		boolean hasChildren;
		long currentRootId;

		for (CPGHierarchy hg : hRoot.getChildren()) {
			
			currentRootId = hg.getID();
			hasChildren = false;
			
			for (int i = 0; i < childParentIDs.size(); i++) {
				
				int key = childParentIDs.keyAt(i);
				for (Integer ch_parentid : childParentIDs.get(key)) {
					if (ch_parentid == currentRootId) {
						
						// found a child of the current parent
						if (hArray.get(key) != null && !hasChild(hg, hArray.get(key))) {
							hg.addChild(hArray.get(key));
							hasChildren = hArray.get(key).isProductGroup();
							// Leaves only the parent-id loop of this key, so a node is added at
							// most once per parent.
							break;
						}
					}
				}
			}
			
			// no product group found as last child
			if (!hasChildren) {
				// search recursive
				makePGHierarchyTree(hg, hArray, childParentIDs);
			}
		}
		return hRoot;
	}

	/**
	 * Compares by reference, so only the very same node object counts as present.
	 */
	private static boolean hasChild(CPGHierarchy parent, CPGHierarchy child) {
		for (CPGHierarchy c : parent.getChildren()) {
			if (c == child)
				return true;
		}
		return false;
	}
}
