/*
 * Checked exception for logging configuration failures; the no-argument constructor uses a fixed
 * message.
 */
package com.br.dradezo.arq.glb.log.standard;

class LogException extends Exception{

    public LogException(){
             super("Erro ocorrido para persistencia dos dados");
    }

   public LogException(String msg){
          super(msg);
   }
}
