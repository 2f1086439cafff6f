/*
 * Runs raw SQL against the jdbc/ptgrBrcap4j data source with a new DAODelegate per call: getData
 * runs queries and returns a RowSet, and setData returns the executeUpdate count.
 */
package com.br.dradezo.arq.glb.util.view;

import com.br.dradezo.arq.glb.persistenciaII.standard.DAODelegate;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import javax.sql.RowSet;

class MyData {
	public static RowSet getData(String sql) throws BusinessException {

		DAODelegate 
			odlg = new DAODelegate("jdbc/ptgrBrcap4j");	
		
		return(odlg.executeQuery(sql));

	}
	public static int setData(String sql) throws BusinessException{
		
		DAODelegate 
			odlg = new DAODelegate("jdbc/ptgrBrcap4j");
		
		return(odlg.executeUpdate(sql));

	}		
}
