package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.sql.SQLException;

import javax.sql.RowSet;

/**
 * Esta classe possuirá as assinaturas de métodos que terá uma conexão direta
 * ao banco através de JNDI ou via JDBC... (atributos de JNDI, opções de jdbc,
 * atributos do banco, etc)
 */
public interface DAO {

	/**
	 *
	 * @param dto objeto de dados com todos os parâmetros necessários
	 * @return valor inteiro retornado pela stored procedure
	 */
	public abstract int executeUpdate(DTO dto) throws SQLException, BusinessException, Exception;

	/**
	 * 
	 * @param dto objeto de dados com todos os parâmetros necessários
	 * @return result result de uma query obtida através de uma stored procedure
	 */
	public abstract RowSet executeQuery(DTO dto) throws SQLException, BusinessException, Exception;
}
