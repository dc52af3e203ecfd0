/*
 * Keeps a map of Card entries keyed by card id, each pairing an index with a LearnModel. The list
 * is persisted through LocalData and is loaded or wiped as a whole via FileManager. Every accessor
 * creates the map on demand, so a freshly loaded list with no map still works.
 */
package com.lanvedex.client.qqxl.base.model;

import com.lanvedex.client.core.LocalData;
import com.lanvedex.client.core.utils.FileManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.QuickApplication;
import com.lanvedex.client.qqxl.learn.model.LearnModel;

import java.io.Serializable;
import java.util.HashMap;

public class CardList extends LocalData {

    /**
     * Stays null until the first getCard, getIndex or add call; each key is the card's own id.
     */
    HashMap<String,Card> cards;

    @Override
    public void save() {
        super.save();
    }

    public static class Card implements Serializable{
        public String id;
        public int index;
        public LearnModel model;

        public Card(String id,int index,LearnModel model){
            this.id = id;
            this.index = index;
            this.model = model;
        }
    }

    public Card getCard(String cardId){
        if(cards == null) cards = new HashMap<>();
        return StringUtils.isNotEmpty(cardId)?cards.keySet().contains(cardId)? cards.get(cardId) : null : null;
    }
    /**
     * Returns -1 for an empty id or an id not in the map, so callers can tell a missing card apart
     * from a card stored at index 0.
     */
    public int getIndex(String cardId){
        if(cards == null) cards = new HashMap<>();
        return StringUtils.isNotEmpty(cardId)?cards.keySet().contains(cardId)? cards.get(cardId).index : -1 : -1;
    }
    /**
     * Null cards and cards with empty ids are ignored. A second card with the same id replaces the
     * first.
     */
    public void add(Card card){
        if(cards == null) cards = new HashMap<>();
        if(card != null && StringUtils.isNotEmpty(card.id)){
            cards.put(card.id,card);
        }
    }

    public static CardList load(){
        return FileManager.loadData(QuickApplication.getInstance(), CardList.class);
    }

    public static void clear() {
        FileManager.clearData(QuickApplication.getInstance(), CardList.class);
    }
}
