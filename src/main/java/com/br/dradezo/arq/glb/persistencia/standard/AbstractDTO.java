/*
 * Fills a DTO's properties by reflection from a map of strings and gathers validation messages
 * into one BusinessException. The constructor finds each public set method, reads the matching map
 * key, builds the setter's parameter type from that string and calls the setter. Subclass setters
 * can record problems with validaParametros, and checkError, run at the end of construction,
 * throws them all together.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractDTO implements DTO {

	/**
	 * Holds messages of the form campo::message in the order they were recorded. It is created
	 * before any setter runs, so validaParametros can append to it during construction.
	 */
	private ArrayList erros = null;

	/**
	 * Names the field bound to the first procedure parameter; DAO_ORACLE reads it by reflection to
	 * choose the binding order.
	 */
	public abstract String getPrimeiroParametro();

	public AbstractDTO(Map parametros) throws BusinessException {
		String CST_METODO = "AbstractDTO";
		erros = new ArrayList();
		Class cls = null;
		if (parametros != null) {
			cls = this.getClass();
			Method[] ms = cls.getMethods();
			for (int i = 0; i < ms.length; i++) {
				if (ms[i].getName().substring(0, 3).equals("set")) {
					String setter = ms[i].getName();
					// The map key is the setter name without set, first letter lowercased, e.g.
					// setDataInicio gives dataInicio.
					String prop = new StringBuffer(String.valueOf(setter.substring(3, 4).toLowerCase())).append(setter.substring(4)).toString();
					Class propClass = ms[i].getParameterTypes()[0];
					String valor = parametros != null && parametros.get(prop) != null ? parametros.get(prop).toString() : null;
					Object o = null;
					try
					{
						// Each property type needs a public constructor taking one String, e.g.
						// Integer("42"); a primitive type has no such constructor and could not
						// take null.
						if (propClass.isPrimitive())
							throw new BusinessException(new StringBuffer("A propriedade ").append(prop).append(" é um tipo primitivo, não pode haver tipos primitivos em um DTO").toString());
						// a propriedade é instanciada pelo construtor que recebe uma String
						if (valor != null && valor.trim().length() > 0)
							o = propClass.getConstructor(new Class[] {
								String.class
							}).newInstance(new Object[] {
								valor
							});
						// A missing or blank map value still calls the setter, with null.
						ms[i].invoke(this, new Object[] {
							o
						});
					}
					catch (IllegalAccessException e)
					{
						throw new BusinessException(e);
					}
					catch (InstantiationException e)
					{
						throw new BusinessException(e);
					}
					catch (InvocationTargetException e)
					{
						if (e.getCause() != null)
							throw new BusinessException(e.getCause());
						else
							throw new BusinessException(e);
					}
					catch (NoSuchMethodException e)
					{
						throw new BusinessException(e);
					}
				}
			}

			checkError();
		}
	}

	protected void validaParametros(String campo, String message)
	{
		String s = new StringBuffer(String.valueOf(campo)).append("::").append(message).toString();
		erros.add(s);
	}

	public void checkError() throws BusinessException
	{
		if (erros.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			String element;
			// The update clause appends each entry after its @ prefix, so entries a::x and b::y
			// give @a::x@b::y.
			for (Iterator iterator = erros.iterator(); iterator.hasNext(); sb.append(element))
			{
				sb.append("@");
				element = (String)iterator.next();
			}

			throw new BusinessException(sb.toString());
		}
	}
}
