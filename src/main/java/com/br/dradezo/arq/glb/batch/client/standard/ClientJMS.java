/*
 * Starts a processing run by posting its id as a single form field to the process URL through
 * FormPOST. The one-line reply is turned into either success or a BusinessException.
 */
package com.br.dradezo.arq.glb.batch.client.standard;

import com.br.dradezo.arq.glb.batch.controle.standard.Processo;
import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

/**
 * Cliente batch que dispara o processamento
 * enviando um POST para a url do processo
 * @see com.br.dradezo.arq.glb.log.standard.Log
 *
 */

class ClientJMS implements ClientBatch
{
	private Log log;
		
	public ClientJMS()
	{
		log = new Log ("bat", ClientJMS.class);
	}

	public void execute ( Processo processo, String idProcessamento )  throws BusinessException
	{
		final String CST_METODO = "execute";
		log.setInfo("Metodo iniciado", CST_METODO);
		
		String retorno = null;
		FormPOST oForm = new FormPOST();
		
		oForm.putParametros( idProcessamento );
		oForm.setPostURL( processo.getUrl() );
		retorno = oForm.executePost();
		
		// executePost returns only the first reply line. Null means the reply was empty, "0" marks
		// a failed JMS send, and any other value, such as "1", is taken as success.
		if ( retorno == null )    
			throw new BusinessException ( "Erro no servlet BatchCT. Possivel causa o objeto processamento nao pode ser criado" );
		else if ( retorno.equals ( "0" ) )
			throw new BusinessException ( "Houve um erro na mensagem JMS", CST_METODO );
	}
}
