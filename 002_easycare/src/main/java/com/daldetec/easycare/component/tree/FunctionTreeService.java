/*
 * Builds function trees from FunctionTreeNode rows read through the organization service's DAO and
 * hands them out under a virtual root. With caching on, refresh must run before getTree. It loads
 * the top-level rows, fetches all normal nodes of those trees, and keeps both the linked trees and
 * the unlinked node lists, keyed by tree order. getTree then reuses a shared tree, builds a
 * per-person filtered copy from the cached lists, or, with caching off, queries the nodes again.
 * listToMap and loadTree copy, filter, link and sort the nodes for the rebuilt trees.
 */
package com.daldetec.easycare.component.tree;

import com.daldetec.easycare.component.tree.form.FunctionTreeNode;
import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.model.IECTreeNodeForOrg;
import com.daldetec.easycare.org.service.IOrganizationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FunctionTreeService implements IFunctionTreeService {

    private static final Logger logger = Logger.getLogger(FunctionTreeService.class);
    /**
     * With cache on, getTree and getTreeList serve what refresh last loaded; with it off, each
     * call queries again.
     */
    private boolean cache = true;
    /**
     * When on, trees built for a person keep only nodes whose authority script the authority
     * service accepts for that person.
     */
    private boolean authority = false;
    private IOrganizationService organizationService;

    /**
     * Top-level rows (parent ROOT, normal state) in ascending order; null until refresh or an
     * uncached getTreeList call loads them.
     */
    private List treeList;
    /**
     * Maps a tree's top-level node id to its order, so initial can file each fetched node under
     * its tree.
     */
    private Map treeOrderMap;
    /**
     * Tree order to the shared, fully linked top-level node; initial replaces the whole map at
     * once, and volatile lets other threads see the new map.
     */
    private volatile Map treeMap = new HashMap();
    /**
     * Tree order to the unlinked nodes of that tree, the source for per-person copies.
     */
    private volatile Map nodeMap = new HashMap();

    public List getTreeList() {
        // With caching on, no query runs here, and the list is whatever the last refresh loaded.
        if (!cache) {
            loadTreeList();
        }
        return treeList;
    }

    /**
     * indexs is a comma-separated list of tree orders such as "3, 1"; a part that is not an
     * integer throws NumberFormatException.
     */
    public IECTreeNodeForOrg getTree(String indexs, BasicPersonInfo person) {
        FunctionTreeNode virtualRoot = new FunctionTreeNode();
        virtualRoot.setId(FunctionTreeNode.ROOT);
        virtualRoot.setName("root");
        logger.info(new StringBuilder("Get the function tree by index ").append(indexs).toString());
        if (indexs == null || indexs.length() == 0) {
            logger.error("\u6ca1\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u811a\uff4f\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u776b\u51e4\u62f7\u951f\u65a4\u62f7\u951f\u622a\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
            return virtualRoot;
        }
        if (cache) {
            List orders = new ArrayList();
            String[] nos = indexs.split(",");
            for (int i = 0; i < nos.length; i++) {
                // Each part must be an integer; spaces around it are trimmed, as below.
                orders.add(new Integer(nos[i].trim()));
            }
            // Per-person path: pools the cached nodes of each requested tree and builds fresh
            // copies, so a repeat such as "1,1" collapses by id and the top level comes out
            // sorted, not in request order.
            if (authority) {
                List nodeList = new ArrayList();
                for (int i = 0; i < orders.size(); i++) {
                    Integer order = (Integer) orders.get(i);
                    List nodes = (List) this.nodeMap.get(order);
                    // An order with no tree adds nothing.
                    if (nodes != null)
                        nodeList.addAll(nodes);
                }
                // A node whose parent was filtered out finds no parent in the map, so loadTree
                // leaves out it and its whole subtree.
                Map nodeMap = listToMap(nodeList, person, authority);
                loadTree(nodeMap, virtualRoot);
                return virtualRoot;
            }
            // Shared path: the trees built by refresh are attached as they are, in request order,
            // so "3,1" gives tree 3 then tree 1. A repeated order attaches the same tree twice,
            // and any change to these nodes is seen by every later caller.
            for (int i = 0; i < orders.size(); i++) {
                Integer order = (Integer) orders.get(i);
                FunctionTreeNode node = (FunctionTreeNode) treeMap.get(order);
                if (node != null)
                    virtualRoot.getChildren().add(node);
            }
            return virtualRoot;
        }
        // the indexes go into the query, so only numbers are let through
        StringBuilder treeNOs = new StringBuilder();
        String[] nos = indexs.split(",");
        for (int i = 0; i < nos.length; i++) {
            treeNOs.append(",").append(new Integer(nos[i].trim()));
        }
        // Uncached path: reads the requested trees' nodes now, then copies, filters and links them
        // as the per-person path does.
        List nodeList = getTreeNodes(treeNOs.substring(1));
        Map nodeMap = listToMap(nodeList, person, authority);
        loadTree(nodeMap, virtualRoot);
        return virtualRoot;
    }

    public void refresh() {
        // Must run at least once before cached getTree calls return any trees.
        initial();
    }

    private void initial() {
        logger.info("Function Tree is initializing...");
        loadTreeList();
        // With no top-level rows the earlier maps are kept unchanged.
        if (treeList == null || treeList.size() == 0) {
            return;
        }
        String allTreeNO = "";
        treeOrderMap = new HashMap();
        // Filled here and then set, so that getTree meanwhile reads the last whole maps.
        Map nodeMap = new HashMap();
        for (int i = 0; i < treeList.size(); i++) {
            FunctionTreeNode tree = (FunctionTreeNode) treeList.get(i);
            treeOrderMap.put(tree.getId(), tree.getOrder());
            nodeMap.put(tree.getOrder(), new ArrayList());
            allTreeNO += "," + tree.getOrder();
        }
        // For orders 1, 2 and 5 the loop builds ",1,2,5", and cutting the leading comma gives
        // "1,2,5".
        allTreeNO = allTreeNO.substring(1);
        List nodeList = getTreeNodes(allTreeNO);
        // getTreeNodes selects by the same top-level conditions as loadTreeList, so while the rows
        // don't change between the two queries, each node's treeId finds its order and list.
        for (int i = 0; i < nodeList.size(); i++) {
            FunctionTreeNode node = (FunctionTreeNode) nodeList.get(i);
            Integer treeId = node.getTreeId();
            Integer treeOrder = (Integer) treeOrderMap.get(treeId);
            ((List) nodeMap.get(treeOrder)).add(node);
        }
        Map treeMap = new HashMap();
        FunctionTreeNode root = new FunctionTreeNode();
        // The shared trees hold every node; only a person's tree is filtered.
        loadTree(listToMap(nodeList, null, false), root);
        for (int i = 0; i < root.getChildren().size(); i++) {
            FunctionTreeNode node = (FunctionTreeNode) root.getChildren().get(i);
            // Each top-level node becomes the shared tree for its order.
            treeMap.put(node.getOrder(), node);
        }
        this.nodeMap = nodeMap;
        this.treeMap = treeMap;
        logger.info("Function Tree is initialized!");
    }

    private void loadTreeList() {
        String hql = "select t from FunctionTreeNode t where t.state="
                + FunctionTreeNode.STATE_NORMAL
                + " and t.parentNodeId=" + FunctionTreeNode.ROOT 
                + " order by t.order";
        treeList = organizationService.getEcdao().viewList(hql);
    }

    /**
     * Selects normal-state nodes whose treeId is the id of a normal top-level row with one of the
     * given orders; treeNO must be a comma-separated list of numbers. A null result becomes an
     * empty list so callers can loop over it.
     */
    private List getTreeNodes(String treeNO) {
        String hql = new StringBuilder(
                "select t from FunctionTreeNode t where t.state=")
                .append(FunctionTreeNode.STATE_NORMAL)
                .append(" and t.treeId in (")
                .append("select r.id from FunctionTreeNode r where r.order in (").append(treeNO)
                .append(") and r.parentNodeId=").append(FunctionTreeNode.ROOT)
                .append(" and r.state=").append(FunctionTreeNode.STATE_NORMAL)
                .append(")")
                .toString();
        List list = organizationService.getEcdao().viewList(hql);
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    /**
     * Keys copies of the nodes by id, so that each tree links nodes of its own, and with filter on
     * drops those the person may not see. For a duplicate id, the last node wins.
     */
    private Map listToMap(List nodes, BasicPersonInfo person, boolean filter) {
        Map nodeMap = new HashMap();
        for (int i = 0; i < nodes.size(); i++) {
            FunctionTreeNode node = (FunctionTreeNode) nodes.get(i);
            if (!filter || inAuthority(node.getAuthorityScript(), person)) {
                nodeMap.put(node.getId(), node.clone());
            }
        }
        return nodeMap;
    }

    /**
     * Links each node under its parent by parentNodeId, with ROOT meaning the given root; every
     * node needs a parentNodeId, and one whose parent is not in the map is left out. A null or
     * empty map leaves the root untouched.
     */
    private void loadTree(Map nodeMap, FunctionTreeNode virtualRoot) {
        if (nodeMap == null || nodeMap.size() == 0) {
            return;
        }
        List list = new ArrayList(nodeMap.values());
        for (int i = 0; i < list.size(); i++) {
            FunctionTreeNode node = (FunctionTreeNode) list.get(i);
            Integer parentNodeId = node.getParentNodeId();
            if (parentNodeId.equals(FunctionTreeNode.ROOT)) {
                virtualRoot.getChildren().add(node);
            } else {
                FunctionTreeNode parentNode = (FunctionTreeNode) nodeMap.get(parentNodeId);
                if (parentNode != null) {
                    List children = parentNode.getChildren();
                    children.add(node);
                }
            }
        }
        // A node's place among its siblings depends on its own children: sort once all are linked.
        Collections.sort(virtualRoot.getChildren());
        for (int i = 0; i < list.size(); i++) {
            Collections.sort(((FunctionTreeNode) list.get(i)).getChildren());
        }
    }

    private boolean inAuthority(String ruleScript, BasicPersonInfo person) {
        // Always true while authority is off, so the authority service is asked only in filtered
        // mode.
        if (!authority) {
            return true;
        }
        return organizationService.getAuthorityService().hasAuthority(ruleScript, person);
    }

    /*
     *  SETTER and GETTER functions
     */
    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isAuthority() {
        return authority;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }

    public IOrganizationService getOrganizationService() {
        return organizationService;
    }

    public void setOrganizationService(IOrganizationService organizationService) {
        this.organizationService = organizationService;
    }
}
