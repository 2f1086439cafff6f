package com.br.dradezo.arq.glb.util.standard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Classe utilitaria para operacao de conversao de data.
 *
 */
public class Global {

	/**
	 * Define SimpleDateFormat como dd/MM/yyyy
	 *
	 * @return SimpleDateFormat
	 * @throws BusinessException
	 */
	private static SimpleDateFormat formatoData() throws BusinessException {
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe, so a
		// shared static instance would break under concurrent callers.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Strict parsing makes a day 32 or month 13 throw instead of rolling over into the
		// following month or year.
		sdf.setLenient(false);
		return sdf;
	}

	/**
	 * Define SimpleDateFormat como dd/MM/yyyy HH:mm:ss
	 *
	 * @return SimpleDateFormat
	 * @throws BusinessException
	 */
	private static SimpleDateFormat formatoDataTime() throws BusinessException {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		sdf.setLenient(false);
		return sdf;
	}

	/**
	 * Metodo estatico para descobrir o nome da classe e do metodo quem invocou
	 * o metodo atual.
	 * 
	 * <p>
	 * Descricao Detalhada: Metodo estatico para descobrir o nome da classe e do
	 * metodo quem invocou o metodo atual.
	 * </p>
	 * 
	 * @param index
	 *            the index
	 * 
	 * @return String - Nome da classe
	 * 
	 * @throws BusinessException
	 *             the business exception
	 */
	public static String getChamador(int index) throws BusinessException {
		// A new Throwable's trace starts at this method, so index 1 is normally the direct caller
		// and index 2 that caller's caller.
		Throwable t = new Throwable();
		StackTraceElement[] trace = null;
		String nomeQualificado = null;
		t.fillInStackTrace();
		trace = t.getStackTrace();

		nomeQualificado = (trace.length > index) ? trace[index].getClassName()
				+ "." + trace[index].getMethodName() : null;
		String[] ret = nomeQualificado.split("\\.");
		if (ret.length < 2) {
			throw new BusinessException(
					"Nome qualificado incorreto. Tamanho para o split menor do que 2");
		} else {
			// Only the simple class name and method are kept, e.g. "a.b.Foo.bar" gives "Foo.bar".
			return ret[ret.length - 2] + "." + ret[ret.length - 1];
		}
	}

	/**
	 * Converte um data em String para objeto Date.
	 *
	 * @param data
	 *            Data em formato String no formato dd/MM/yyyy
	 * @return Data em formato java.util.Date
	 * @throws BusinessException
	 */
	public static Date converteData(String data) throws BusinessException {

		SimpleDateFormat sdf = formatoData();

		Date retorno;
		try {
			// parse reads from the start and ignores anything after a complete dd/MM/yyyy value.
			retorno = sdf.parse(data);
		} catch (ParseException e) {
			throw new BusinessException("Erro na formatação de data");
		}

		return retorno;
	}

	/**
	 * Converte um data e hora em String para objeto Date.
	 *
	 * @param data
	 *            Data em formato String no formato dd/MM/yyyy HH:mm:ss
	 * @return Data em formato java.util.Date
	 * @throws BusinessException
	 */
	public static Date converteDataTime(String data) throws BusinessException {

		SimpleDateFormat sdf = formatoDataTime();

		Date retorno;
		try {
			retorno = sdf.parse(data);
		} catch (ParseException e) {
			throw new BusinessException("Erro na formatação de data");
		}

		return retorno;
	}

	/**
	 * Converte um data em objeto Date para String
	 *
	 * @param data
	 *            Data em formato java.util.Date
	 * @return Data em formato String no formato dd/MM/yyyy
	 * @throws BusinessException
	 */
	public static String converteData(Date data) throws BusinessException {
		SimpleDateFormat sdf = formatoData();
		return sdf.format(data);
	}

	/**
	 * Obtem um objeto Date da data atual.
	 *
	 * @return Data atual em formato java.util.Date
	 */
	public static Date today() {
		return new Date();
	}

	/**
	 * Obtem a data atual.
	 *
	 * @return Data em formato String no formato dd/MM/yyyy
	 * @throws BusinessException
	 *             the business exception
	 */
	public static String todayAsString() throws BusinessException {
		SimpleDateFormat sdf = formatoData();
		return sdf.format(new Date());
	}

	/**
	 * Obtem a data e hora atual.
	 *
	 * @return Data em formato String no formato dd/MM/yyyy HH:mm:ss
	 * @throws BusinessException
	 *             the business exception
	 */
	public static String todayTimeAsString() throws BusinessException {
		SimpleDateFormat sdf = formatoDataTime();
		return sdf.format(new Date());
	}

	/**
	 * Converte um valor no formato 1.234,56 para Double.
	 * 
	 * @param valor
	 * @return
	 * @throws BusinessException
	 */
	public static Double converteValorNumerico(String valor)
			throws BusinessException {
		String s = null;
		int j = 0;

		s = valor;

		// Remove os pontos de milhar
		for (int i = 0; i < valor.length(); i++) {
			j = s.indexOf(".");
			if (j == -1)
				break;

			s = s.substring(0, j).concat(s.substring(j + 1));
		}

		s = s.replace(',', '.');

		// Text that is not numeric after conversion throws NumberFormatException rather than
		// BusinessException.
		return new Double(s);
	}

	/**
	 * Converte um Double para String no formato 1.234,56.
	 * 
	 * @param d
	 * @return
	 * @throws BusinessException
	 */
	public static String converteValorNumericoAsString(Double d)
			throws BusinessException {
		String valor = null;
		String inteiro = null;
		String decimal = null;
		String intParte1 = null;
		String intParte2 = null;

		int mult = 0;
		int ponto = 0;
		int exp = 0;
		int begin = 0;
		int end = 0;
		int dif = 0;
		ArrayList arl = new ArrayList();

		StringBuffer format = new StringBuffer();
		StringBuffer zero = new StringBuffer();

		// Double.toString switches to scientific notation at 10^7 and above or below 10^-3, e.g.
		// 12345678.9 gives "1.23456789E7", which the else branch rebuilds.
		valor = d.toString();
		// O sinal vai para o inicio do texto e os digitos sao tratados sem ele
		if (valor.startsWith("-")) {
			format.append("-");
			valor = valor.substring(1);
		}
		exp = valor.indexOf("E");

		if (exp < 1) {
			// Concatenação simples para número sem expoente 10 elevado
			ponto = valor.indexOf('.');
			if (ponto >= 1) {
				inteiro = valor.substring(0, ponto);
				decimal = valor.substring(ponto + 1);
			} else {
				inteiro = valor;
			}
		} else {
			// Número tem expoente de 10

			mult = Integer.parseInt(valor.substring(exp + 1));
			valor = valor.substring(0, exp);
			ponto = valor.indexOf(".");
			if (ponto >= 1) {
				intParte1 = valor.substring(0, ponto);
				intParte2 = valor.substring(ponto + 1);
			} else {
				intParte1 = valor;
			}

			if (mult >= 0) {
				// O expoente de 10 é positivo
				if (intParte2 == null) {
					for (int k = 0; k < mult; k++)
						zero.append("0");
					inteiro = intParte1 + zero.toString();
				} else if (intParte2.length() > mult) {
					inteiro = intParte1 + intParte2.substring(0, mult);
					decimal = intParte2.substring(mult);
				} else if (intParte2.length() == mult) {
					inteiro = intParte1 + intParte2;
				} else if (intParte2.length() < mult) {
					dif = mult - intParte2.length();
					for (int k = 0; k < dif; k++)
						zero.append("0");
					inteiro = intParte1 + intParte2 + zero.toString();
				} else {
					throw new BusinessException(
							"Número em double não pode ser convertido para String");
				}
			} else if (mult < 0) {
				// O expoente de 10 é negativo
				mult = -mult;
				if (intParte1.length() > mult && intParte2 != null) {
					dif = intParte1.length() - mult;
					inteiro = intParte1.substring(0, dif);
					decimal = intParte1.substring(dif) + intParte2;
				} else if (intParte1.length() > mult && intParte2 == null) {
					dif = intParte1.length() - mult;
					inteiro = intParte1.substring(0, dif);
					decimal = intParte1.substring(dif);
				} else if (intParte1.length() < mult && intParte2 == null) {
					inteiro = "0";
					dif = mult - intParte1.length();
					decimal = intParte1;
					for (int k = 0; k < dif; k++)
						zero.append("0");
					decimal = zero.toString() + intParte1;
				} else if (intParte1.equals("0")) {
					inteiro = "0";
					for (int k = 0; k < mult; k++)
						zero.append("0");
					decimal = zero.toString() + intParte2;
				} else if (intParte1.length() < mult && intParte2 != null) {
					inteiro = "0";
					dif = mult - intParte1.length();
					for (int k = 0; k < dif; k++)
						zero.append("0");
					decimal = zero.toString() + intParte1 + intParte2;
				} else {
					throw new BusinessException(
							"Número em double não pode ser convertido para String");
				}
			}
		}

		if (inteiro != "0") {
			// Decimals are padded to two digits but never rounded or cut, so 1234.5 gives
			// "1.234,50" and 1.125 gives "1,125".
			if (decimal == null)
				decimal = "00";
			else if (decimal.length() == 1)
				decimal += "0";

			// Agrupando os numeros e colocando os pontos de milhar
			end = inteiro.length();

			// Groups of three are taken from the right, so "1234567" yields "567", "234", "1", and
			// the loop below reverses them into "1.234.567".
			do {
				begin = end - 3;
				if (begin < 0)
					begin = 0;

				arl.add(inteiro.substring(begin, end));
				System.out.println(inteiro.substring(begin, end));
				end -= 3;
			} while (begin != 0);

			for (int j = arl.size() - 1; j >= 0; j--) {
				format.append((String) arl.get(j));
				if (j != 0)
					format.append(".");
			}
		} else
			format.append(inteiro);

		format.append(",");
		format.append(decimal);
		System.out.println(format.toString());
		return format.toString();
	}

	/**
	 * Obtem a data e hora atual como String.
	 * 
	 * @return
	 */
	public static String getTimeCalendar() {
		// Date.toString uses the default time zone and a fixed English layout, not dd/MM/yyyy.
		Calendar c = Calendar.getInstance();
		return c.getTime().toString();
	}

	/**
	 * Remove os caracteres de escape \n, \r, \b, \t e \f da mensagem.
	 * 
	 * @param mensagem
	 * @return
	 */
	public static String removeEscape(String mensagem) {
		if (mensagem != null && mensagem != "") {
			Vector v = new Vector(5);
			String escape = null;

			v.add("\n");
			v.add("\r");
			v.add("\b");
			v.add("\t");
			v.add("\f");

			// Each pattern is the control character itself, not a backslash sequence, so "\b"
			// removes backspace characters, not word boundaries.
			for (int i = 0; i < v.size(); i++) {
				escape = v.get(i).toString();
				mensagem = mensagem.replaceAll(escape,
						"");
			}

			return mensagem;
		}

		return mensagem;
	}

	/**
	 * Remove todas as ocorrencias do caractere informado.
	 * 
	 * @param oldVal
	 * @param c
	 * @return
	 * @throws BusinessException
	 */
	public static String deleteChar(String oldVal, char c)
			throws BusinessException {
		StringBuffer sb = new StringBuffer();
		String s = oldVal;

		// A null oldVal throws NullPointerException here.
		while (s.indexOf(c) >= 0) {
			sb.append(s.substring(0, s.indexOf(c)));
			s = s.substring(s.indexOf(c) + 1);
		}

		sb.append(s);
		return sb.toString();
	}
	
	
}
