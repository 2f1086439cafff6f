/*
 * Contract for a client that starts the batch work of a process for one processing id.
 */
package com.br.dradezo.arq.glb.batch.client.standard;

import com.br.dradezo.arq.glb.batch.controle.standard.Processo;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

public interface ClientBatch
{
	public void execute ( Processo pro, String idProcessamento ) throws BusinessException;
}
