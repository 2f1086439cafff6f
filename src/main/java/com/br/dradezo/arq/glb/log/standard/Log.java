package com.br.dradezo.arq.glb.log.standard;

import org.apache.log4j.Logger;

/*
 * classe utilizada para gravar em arquivo ou no console, msg de error, info,
 * debug, warn. Passar o Prfixo do modulo e a classe corrente(.class) para o construtor.
 *
 */
public class Log {

	private Logger logger = null;
	private String modulo = null;
	private Class myClass = null;

	/**
	 * Construtor com parametro modulo
	 * @param modulo
	 * @param myClass
	 */
	public Log(String modulo, Class myClass) {

		try {

			this.modulo = modulo;
			this.myClass = myClass;
			if (this.modulo.equals(null) || this.modulo == "")
				throw new LogException("Falta o prefixo do modulo");
			if (this.myClass.equals(null))
				throw new LogException("Falta a classe para tratamento de LOG");

			myLog4j(this.myClass);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Faz a configuração do objeto Logger
	 * *
	 */

	private void myLog4j(Class myClass) {

		try {
			logger = Logger.getLogger(myClass);
			ConfigLog4j cnf = new ConfigLog4j();

			cnf.setLogger(logger);
			cnf.setModulo(modulo);
			cnf.setMyClass(myClass);

			cnf.execute();

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Log para um nivel de mensagem = debug
	 *
	 * @param mensagem
	 * @param metodo
	 */
	public void setDebug(String mensagem, String metodo) {

		logger.debug(" " + modulo.toUpperCase() + " "
				+ metodo + " - " + mensagem);

	}
	/**
	 * Log para um nivel de mensagem = info
	 *
	 * @param mensagem
	 * @param metodo
	 */

	public void setInfo(String mensagem, String metodo) {

		logger.info(" " + modulo.toUpperCase() + " "
				+ metodo + " - " + mensagem);

	}
	/**
	 * Log para um nivel de mensagem = warn
	 *
	 * @param mensagem
	 * @param metodo
	 */
	public void setWarn(String mensagem, String metodo) {

		logger.warn(" " + modulo.toUpperCase() + " "
				+ metodo + " - " + mensagem);

	}
	/**
	 * Log para um nivel de mensagem = error
	 *
	 * @param mensagem
	 * @param metodo
	 */
	public void setError(String mensagem, String metodo) {

		logger.error(" " + modulo.toUpperCase() + " "
				+ metodo + " - " +mensagem);

	}

	/**
	 * Log para um nivel de mensagem = fatal
	 * @param mensagem
	 * @param metodo
	 */

		public void setFatal(String mensagem, String metodo) {

			logger.fatal(" " + modulo.toUpperCase() + " "
					+ metodo + " - " + mensagem);

		}
	}
