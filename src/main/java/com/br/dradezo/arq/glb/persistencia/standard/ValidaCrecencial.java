/*
 * Decides whether a caller may use a credential: with usoCredencial "1" it asks Identificador to
 * validate the credential for the funcionalidade and turns every return code except 1 into a
 * BusinessException. "0" skips the check, and any other value is an error. JNDIDAOFactory calls it
 * with "1" before it picks a DAO.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.prm.prmfrmwrk.util.Identificador;

class ValidaCrecencial
{

	public static void valida(Object credencial, String funcionalidade, String usoCredencial) throws BusinessException	
	{
		String CST_METODO="validaPRM";
		Log log = new Log("glb", ValidaCrecencial.class);
		log.setInfo("Metodo iniciado", CST_METODO);

		// A null usoCredencial throws NullPointerException here, before any branch runs.
		if(usoCredencial.equals("1"))
		{
			log.setDebug("CREDENCIAL ATIVA", CST_METODO);
			log.setDebug("Funcionalidade - "+funcionalidade, CST_METODO);
			int ret = 0;
			Identificador idf = new Identificador();
			ret = idf.validaAcessoPrograma(credencial, funcionalidade);
			
			log.setDebug("Valor d0 returno para a validação = "+ret, CST_METODO);

			// Only code 1 returns normally. Codes 0 and 2 to 5 each have their own message, and
			// any other value, such as -1, reaches the final else.
			if (ret == 0){
				throw new BusinessException("O programa não foi autorizado a usar esta credencial.");
			}//if
			else if (ret == 1){
				log.setDebug("Acesso concedido.", CST_METODO);
			}//else if
			else if (ret == 2){
				throw new BusinessException("Objeto Credencial não foi recebido.");
			}//else if
			else if (ret == 3){
				throw new BusinessException("Credencial não foi gerada ou repassada corretamente.");
			}//else if
			else if (ret == 4){
				throw new BusinessException("Dados da Credencial não foram validados.");
			}//else if
			else if (ret == 5){
				throw new BusinessException("Objeto chamador não é do tipo autorizado.");
			}//else if
			else{
				throw new BusinessException("O valor de retorno do controle da credencial não é conhecido - "+ret);
			}//else

		}//if--credencial ativa
		else if(usoCredencial.equals("0"))
		{
			// Identificador is never called on this path.
			log.setDebug("CREDENCIAL DESATIVADA ACESSO CONCEDIDO", CST_METODO);			
		}//else if
		else
		{
			throw new BusinessException("Erro ao identificar se a credencial esta ativa", CST_METODO);
		}//else

	}//valida
}//ValidaCrecencial
