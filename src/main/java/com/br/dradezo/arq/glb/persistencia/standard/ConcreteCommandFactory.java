/*
 * Returns a new command object of the requested kind on each call, so callers never share a
 * command instance.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

public class ConcreteCommandFactory implements CommandFactory {

	public Command createSelectCommand() {
		return new SelectCommand();
	}

	public Command createInsertCommand() {
		return new InsertCommand();
	}

	public Command createUpdateCommand() {
		return new UpdateCommand();
	}

	public Command createDeleteCommand() {
		return new DeleteCommand();
	}
}
