/*
 * Wraps GyObjectDbManger for LinkUpModel records. Adding goes through addAsync, while query by
 * message id, delete and update call the matching GyObjectDbManger methods directly. getInstance
 * creates the instance lazily with no locking.
 */
package com.branelia.manager;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.LinkUpModel;

public class LinkUpManager {
    
    private static LinkUpManager instance;
    
    private LinkUpManager(){
        
    }
    
    public static LinkUpManager getInstance(){
        if (instance == null) {
            instance = new LinkUpManager();
        }
        return instance;
    }
    
    /**
     * 添加本地消息
     */
    public void addLinkUpMessage(final LinkUpModel model){
       
        GyObjectDbManger.addAsync(model);
    }
    
    public LinkUpModel queryLinkUpMessage(String msgID){
        final LinkUpModel model = GyObjectDbManger.query(LinkUpModel.class, msgID);
        return model;
    }
    
    public void delLinkUpMessage(final LinkUpModel model){
        GyObjectDbManger.delete(model);
    }
    
    public void upDataMessage(final LinkUpModel model){
        GyObjectDbManger.update(model);
    }
}
