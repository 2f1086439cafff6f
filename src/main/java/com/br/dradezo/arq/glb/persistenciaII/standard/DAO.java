/*
 * Contract for running one SQL string: queries yield a RowSet, updates a row count.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

import javax.sql.RowSet;

public interface DAO {

		public RowSet executeQuery (String sql) throws BusinessException;
		public int executeUpdate (String sql) throws BusinessException;
		
}
