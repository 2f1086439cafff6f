package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.sql.SQLException;

/**
 * Este comando possui a responsabilidade de obter o acesso a base de dados de
 * acordo com o parâmetro da factory de dao para assim prosseguir o fluxo para o
 * caminho certo... a crucialidade está na implementação dos parâmetros pois os
 * objetos especializados dos comandos de select, insert, delete e update
 * utilizam algum tipo de objeto DTO para prosseguir o fluxo de execução
 */
public interface Command {

	/**
	 * Implementations may throw any exception, so callers must handle the general Exception.
	 */
	public abstract void execute() throws SQLException, BusinessException, Exception;

	/**
	 * Returns Object, so callers cast to the type the concrete command produces.
	 */
	public abstract Object getResult();

	public abstract void setParam(DTO dto);

	public abstract void setJNDI(String jndi);

	public abstract void setModulo(String modulo);

	public abstract void setCredencial(Object obj);
}
