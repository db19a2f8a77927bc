// Stand-in for Brigadier BuiltInExceptions: only the members this mod calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(String.format(format, a)));
    }

    // format takes (limit, found); the exception types are called with (found, limit)
    private static Dynamic2CommandExceptionType bound(String format) {
        return new Dynamic2CommandExceptionType((found, limit) -> new LiteralMessage(String.format(format, limit, found)));
    }

    private static final Dynamic2CommandExceptionType DOUBLE_TOO_LOW = bound("Double must not be less than %s, found %s");
    private static final Dynamic2CommandExceptionType DOUBLE_TOO_HIGH = bound("Double must not be more than %s, found %s");
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic("Expected literal %s");
    private static final SimpleCommandExceptionType READER_EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
    private static final DynamicCommandExceptionType READER_INVALID_ESCAPE = dynamic("Invalid escape sequence '%s' in quoted string");
    private static final DynamicCommandExceptionType READER_INVALID_BOOL = dynamic("Invalid bool, expected true or false but found '%s'");
    private static final SimpleCommandExceptionType READER_EXPECTED_BOOL = simple("Expected bool");
    private static final DynamicCommandExceptionType READER_INVALID_DOUBLE = dynamic("Invalid double '%s'");
    private static final SimpleCommandExceptionType READER_EXPECTED_DOUBLE = simple("Expected double");
    private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown command");
    private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    private static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR =
            simple("Expected whitespace to end one argument, but found trailing data");

    public Dynamic2CommandExceptionType doubleTooLow() { return DOUBLE_TOO_LOW; }
    public Dynamic2CommandExceptionType doubleTooHigh() { return DOUBLE_TOO_HIGH; }
    public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return READER_EXPECTED_END_OF_QUOTE; }
    public DynamicCommandExceptionType readerInvalidEscape() { return READER_INVALID_ESCAPE; }
    public DynamicCommandExceptionType readerInvalidBool() { return READER_INVALID_BOOL; }
    public SimpleCommandExceptionType readerExpectedBool() { return READER_EXPECTED_BOOL; }
    public DynamicCommandExceptionType readerInvalidDouble() { return READER_INVALID_DOUBLE; }
    public SimpleCommandExceptionType readerExpectedDouble() { return READER_EXPECTED_DOUBLE; }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return DISPATCHER_UNKNOWN_COMMAND; }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return DISPATCHER_UNKNOWN_ARGUMENT; }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR; }
}
