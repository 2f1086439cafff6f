/*
 * Declares a single batch entry point taking user, parameters and module.
 */
package com.br.dradezo.arq.glb.util.batch;


public interface BeanBatch {
    
    public void execute(String usuario,Object parametros,String modulo);

}
