/*
 * Test client that posts the fixed values "doTeste" and "PARAMETRO_1" to the given URL as
 * parametro0 and parametro1. The reply is read but discarded, so only a failed post shows, as
 * BusinessException.
 */
package com.br.dradezo.arq.glb.batch.client.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

public class ValidaPOST
{
	private String url;
	private Log log;
	
	public ValidaPOST( String url ) throws BusinessException
	{
		log = new Log("bat", ValidaPOST.class);
		enviaForm( url );
	}
	
	public void enviaForm( String url ) throws BusinessException
	{
		final String CST_METODO = "enviaForm";
		log.setInfo ("Metodo iniciado", CST_METODO);
		
		FormPOST oForm = new FormPOST();
		oForm.setPostURL( url );
		oForm.putParametros( "doTeste" );
		oForm.putParametros( "PARAMETRO_1" );
		oForm.executePost();
	}
}
