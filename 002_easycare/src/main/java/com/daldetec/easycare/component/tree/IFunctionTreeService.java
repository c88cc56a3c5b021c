/*
 * Contract for handing out function trees by tree order for a person, with a cache that refresh
 * rebuilds and switches for caching and authority filtering.
 */
package com.daldetec.easycare.component.tree;

import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.model.IECTreeNodeForOrg;

import java.util.List;

public interface IFunctionTreeService {
    public List getTreeList();

    public IECTreeNodeForOrg getTree(String indexs, BasicPersonInfo person);

    public void refresh();

    public boolean isCache();

    public void setCache(boolean cache);

    public boolean isAuthority();

    public void setAuthority(boolean authority);

}
