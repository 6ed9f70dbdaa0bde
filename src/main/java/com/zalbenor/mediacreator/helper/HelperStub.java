package com.zalbenor.mediacreator.helper;

/**
 * Empty placeholder class.
 */
class HelperStub {
}
