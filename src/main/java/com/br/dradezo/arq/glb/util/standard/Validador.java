package com.br.dradezo.arq.glb.util.standard;

import com.br.dradezo.arq.glb.log.standard.Log;

/**
 * A Class Validador.
 */
public class Validador {

	/** Atributo log. */
	Log log;


	public Validador() {
		log = new Log("glb", Validador.class);
	}

	/**
	 * Weights are right-aligned by calcularDigito: the 12-digit base uses the last twelve weights
	 * (5..2, 9..2) and the 13-digit base uses all thirteen.
	 */
	private static final int[] pesoCNPJ = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	public void validaCNPJ(String _cnpj) throws BusinessException {



		final String CST_METODO = "validaCNPJ"; //$NON-NLS-1$
		log.setInfo("Metodo iniciado", CST_METODO); //$NON-NLS-1$
		boolean result = false;
		try {
			String cnpj = _cnpj;
			log.setDebug("Valor CNPJ recebido - " + cnpj, CST_METODO); //$NON-NLS-1$

			// Remove a pontuacao do numero do CNPJ
			cnpj = Global.deleteChar(cnpj, '.');
			cnpj = Global.deleteChar(cnpj, '-');
			cnpj = Global.deleteChar(cnpj, '/');
			log.setDebug("Valor CNPJ apos tratamento - " + cnpj, CST_METODO); //$NON-NLS-1$

			// Only '.', '-' and '/' are stripped, so any other non-digit in 14 characters makes
			// parseInt throw inside the try.
			if (cnpj == null || cnpj.length() != 14) {
				result = false;
			}else{
				// Calcula o primeiro digito verificador
				Integer digito1 = this.calcularDigito(cnpj.substring(0, 12), pesoCNPJ);
			
				// Calcula o segundo digito verificador
				Integer digito2 = this.calcularDigito(cnpj.substring(0, 12) + digito1, pesoCNPJ);
	
				result = cnpj.equals(cnpj.substring(0, 12) + digito1.toString() + digito2
						.toString());
			}

			
			log.setDebug("Retorno da validacao - " + String.valueOf(result), CST_METODO); //$NON-NLS-1$
			if (result == true) {
				// Somente a validacao matematica e realizada
			}else{
				throw new BusinessException("CNPJ INVALIDO");
			}
		} catch (Exception e) {
			log.setError(e.getMessage(), CST_METODO);
			throw new BusinessException(e.getMessage());
		}

	}

	/**
	 * Calcular digito.
	 * 
	 * 
	 * @param numero
	 *            the numero
	 * @param peso
	 *            the peso
	 * 
	 * @return the integer
	 * 
	 * @throws BusinessException
	 *             the business exception
	 */
	private Integer calcularDigito(String numero, int[] peso) throws BusinessException {

		int soma = 0;

		for (int indice = numero.length() - 1; indice >= 0; indice--) {
			int digito = Integer.parseInt(numero.substring(indice, indice + 1));
			// The offset right-aligns the number against the weights; for 12 digits, digit 0 takes
			// peso[1].
			soma += digito * peso[peso.length - numero.length() + indice];
		}
		// Remainders 0 and 1 give 11 and 10, and both become check digit 0.
		soma = 11 - soma % 11;
		int num = soma > 9 ? 0 : soma;
		return new Integer(num);
	}


}
