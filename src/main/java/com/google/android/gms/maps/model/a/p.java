/*
 * Declares a second Binder remote interface, through Android's IInterface, in the same shape as
 * its sibling in this package. It adds String setters and getters, setters taking two floats,
 * several no-argument void calls, and a getter that returns the same dynamic type that two of its
 * setters accept. Overloads share one-letter names and are chosen only by parameter types. Every
 * method declares RemoteException, so each call can fail when the remote side is unreachable.
 */
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface p extends IInterface {
  void a() throws RemoteException;
  
  void a(float value) throws RemoteException;
  
  /**
   * One of two overloads that take a pair of floats; the other is b(float, float), so name and
   * signature together select the call.
   */
  void a(float first, float second) throws RemoteException;
  
  void a(com.google.android.gms.dynamic.n obj) throws RemoteException;
  
  void a(LatLng position) throws RemoteException;
  
  void a(String text) throws RemoteException;
  
  void a(boolean flag) throws RemoteException;
  
  boolean a(p other) throws RemoteException;
  
  String b() throws RemoteException;
  
  void b(float value) throws RemoteException;
  
  void b(float first, float second) throws RemoteException;
  
  void b(com.google.android.gms.dynamic.n obj) throws RemoteException;
  
  void b(String text) throws RemoteException;
  
  void b(boolean flag) throws RemoteException;
  
  LatLng c() throws RemoteException;
  
  void c(float value) throws RemoteException;
  
  void c(boolean flag) throws RemoteException;
  
  String d() throws RemoteException;
  
  String e() throws RemoteException;
  
  boolean f() throws RemoteException;
  
  void g() throws RemoteException;
  
  void h() throws RemoteException;
  
  boolean i() throws RemoteException;
  
  boolean j() throws RemoteException;
  
  int k() throws RemoteException;
  
  boolean l() throws RemoteException;
  
  float m() throws RemoteException;
  
  float n() throws RemoteException;
  
  float o() throws RemoteException;
  
  /**
   * Returns the same type that a(n) and b(n) accept, so a value read here can be passed back
   * through either setter.
   */
  com.google.android.gms.dynamic.n p() throws RemoteException;
}
