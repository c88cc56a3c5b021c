/*
 * Contract for building a query sentence string from a QueryConfig.
 */
package com.daldetec.easycare.query.service;

import com.daldetec.easycare.query.model.QueryConfig;

/**
 * 超出原有查询条件配置的情况
 *
 */
public interface IQueryExtDefinition {
    public String GetQuerySentence(QueryConfig config);
}
