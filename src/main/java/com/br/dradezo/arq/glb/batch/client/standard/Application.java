package com.br.dradezo.arq.glb.batch.client.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

/**
 * Classe responsável por processar a Aplicação 
 * de acordo com os parâmetros passados 
 * @see com.br.dradezo.arq.glb.log.standard.Log
 * 
 * Parâmetros de chamada: PARAMETRO_1
 * 						  PARAMETRO_2
 * 						  PARAMETRO_3
 * 
 *  Onde:
 *  	PARAMETRO_1 = tipo de cliente que será chamado ("TESTE" ou "NSM")
 *  	PARAMETRO_2 = url de teste (TESTE) ou ID do processo (NSM)
 *  	PARAMETRO_3 = parâmetro opcional do processamento (NSM)
 *
 */
public class Application
{
	/**
	 * The client type in args[0] is matched case-insensitively. A missing argument or a
	 * non-numeric process id raises an exception that is caught and only logged, so main still
	 * returns normally.
	 */
	public static void main ( String[ ] args )
	{
		final String CST_METODO = "main";
		Log log = null;
		
		try
		{
			log = new Log ("bat", Application.class);
			
			log.setInfo("Metodo iniciado", CST_METODO);
			
			String cliente = args[0];			
			log.setDebug ("PARAMETRO_0 RECUPERADO - " + cliente.toUpperCase(), CST_METODO);
			
			if ( cliente.toUpperCase().equals( "TESTE" ) )
			{
				log.setDebug ("Usando o cliente teste.", CST_METODO);
				String url = args[1];
				new ValidaPOST( url );
			}
			else if ( cliente.toUpperCase().equals( "NSM" ) )
			{
				log.setDebug ("Usando o NSM", CST_METODO);
				int idProcesso = 0;
				String parametro = null;
				idProcesso = Integer.parseInt( args[1] );
				log.setDebug ("Argumento [1] de entrada - " + idProcesso,CST_METODO);
				// args[2] is optional. When it is absent, parametro stays null and is passed on as
				// null.
				if ( args.length > 2 )
				{
					parametro = args[2];
					log.setDebug ("Argumento [2] de entrada - " + parametro,CST_METODO);
				}
				new ControleBatch ( idProcesso, parametro ); 
			}
			else
				throw new BusinessException("Tipo de cliente invalido. A aplicação não iniciou.");
				
		}
		catch (BusinessException be)
		{
			log.setError (be.getMessage(), CST_METODO);
		}
		catch (Exception e)
		{
			log.setError (e.getMessage(), CST_METODO);
		}		
	}
}
