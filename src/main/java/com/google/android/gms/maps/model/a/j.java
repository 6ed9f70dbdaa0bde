/*
 * Declares a Binder remote interface, through Android's IInterface, whose methods read or set a
 * map position (LatLng), a rectangular area (LatLngBounds), floats, booleans, a String and an int.
 * Overloads share one-letter names and differ only in parameter types, so each call is chosen by
 * its signature. Every method declares RemoteException, so any call can fail when the remote side
 * cannot be reached.
 */
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface j extends IInterface {
  void a() throws RemoteException;
  
  void a(float value) throws RemoteException;
  
  void a(float first, float second) throws RemoteException;
  
  void a(com.google.android.gms.dynamic.n obj) throws RemoteException;
  
  void a(LatLng position) throws RemoteException;
  
  void a(LatLngBounds bounds) throws RemoteException;
  
  void a(boolean flag) throws RemoteException;
  
  /**
   * Takes another instance of this same interface and returns a boolean; the result depends on the
   * remote side.
   */
  boolean a(j other) throws RemoteException;
  
  String b() throws RemoteException;
  
  void b(float value) throws RemoteException;
  
  void b(boolean flag) throws RemoteException;
  
  LatLng c() throws RemoteException;
  
  void c(float value) throws RemoteException;
  
  float d() throws RemoteException;
  
  void d(float value) throws RemoteException;
  
  float e() throws RemoteException;
  
  LatLngBounds f() throws RemoteException;
  
  float g() throws RemoteException;
  
  float h() throws RemoteException;
  
  boolean i() throws RemoteException;
  
  float j() throws RemoteException;
  
  int k() throws RemoteException;
  
  boolean l() throws RemoteException;
}
