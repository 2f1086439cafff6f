package com.br.dradezo.arq.glb.persistencia.standard;

/**
 * Possui métodos que permitem a criação dos comandos que terão acesso ao banco
 * de dados (insert, delete, update e select)
 */
public interface CommandFactory {

	/**
	 * One creator per data operation; callers pick the operation, not its implementation.
	 */
	public abstract Command createSelectCommand();

	public abstract Command createInsertCommand();

	public abstract Command createUpdateCommand();

	public abstract Command createDeleteCommand();
}
