%module javaupm_adafruitms1438

%include "stdint.i"

// A std::exception thrown by the driver reaches Java as a RuntimeException with its message.
%exception {
    try {
        $action
    } catch (std::exception &e) {
        SWIG_JavaThrowException(jenv, SWIG_JavaRuntimeException, e.what());
        return $null;
    }
}

%{
#include <stdexcept>
#include "adafruitms1438.hpp"
%}

%include "adafruitms1438.hpp"
