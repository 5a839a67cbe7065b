#!/usr/bin/perl
# Starts a JVM handler on this node: RemoteHostExecutor.pl -NAME=VALUE ... -JVM_HANDLER=CLASS
# runs java with the class path <this script's folder>/../lib and CLASS, hands every other argument
# on as the two arguments -NAME VALUE, and exits with java's exit code.
use strict;
use warnings;
use File::Basename qw(dirname);

my $handler;
my @handlerArgs;
foreach my $arg (@ARGV) {
  next unless $arg =~ /^(-[^=]+)=(.*)$/s;
  if ($1 eq '-JVM_HANDLER') {
    $handler = $2;
  } else {
    push @handlerArgs, $1, $2;
  }
}
die "RemoteHostExecutor.pl: no -JVM_HANDLER given\n" unless defined $handler;

my $java = $ENV{JAVA_HOME} ? "$ENV{JAVA_HOME}/bin/java" : 'java';
my $classPath = dirname($0) . '/../lib';
exec { $java } $java, '-cp', $classPath, $handler, @handlerArgs
  or die "RemoteHostExecutor.pl: cannot start $java: $!\n";
