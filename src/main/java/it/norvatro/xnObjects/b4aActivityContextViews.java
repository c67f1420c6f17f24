/*
 * Holds the name-to-view registry of one b4aActivityContext as a list in insertion order. Every
 * lookup runs IndexOf, a linear scan that compares names case-insensitively, so "Ok" and "OK"
 * count as one name. Check throws on a taken name, while Get returns null for a missing one.
 */
package it.norvatro.xnObjects;

import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.util.LinkedList;

class b4aActivityContextViews {
    
    private LinkedList<b4aActivityContextView> views;
    
    public b4aActivityContextViews() {
        views = new LinkedList<b4aActivityContextView>();
    }
    
    private int IndexOf(String name) {
        for (int i = 0; i < views.size(); i++) {
            b4aActivityContextView v = views.get(i);
            if (v.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
    
    public void Check(String name) {
        int i = IndexOf(name);
        if (i != -1) {
            throw new RuntimeException("View '" + name + "' already exists");
        }
    }
    
    public b4aActivityContextView Get(String name) {
        int i = IndexOf(name);
        if (i == -1) {
            return null;
        } else {
            return views.get(i);
        }   
    }
    
    /**
     * Adds an entry only when the name is free and returns it; for a taken name it changes nothing
     * and returns null instead of throwing, so b4aActivityContext calls Check first to get an
     * error.
     */
    public b4aActivityContextView Put(String name, ConcreteViewWrapper v) {
        int i = IndexOf(name);
        if (i == -1) {
            b4aActivityContextView vi = new b4aActivityContextView(name, v);
            views.add(vi);
            return vi;
        } else {
            return null;
        }   
    }
    
    public b4aActivityContextView Put(String name, xnEditDate v) {
        int i = IndexOf(name);
        if (i == -1) {
            b4aActivityContextView vi = new b4aActivityContextView(name, v);
            views.add(vi);
            return vi;
        } else {
            return null;
        }   
    }
    
    public int size() {
        return views.size();
    }
    
}
